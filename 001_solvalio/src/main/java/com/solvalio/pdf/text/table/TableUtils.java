package com.solvalio.pdf.text.table;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class TableUtils {

	/** Splits each non-empty row into its cells, at tabs and at runs of two or more spaces. */
	public static LinkedList<List<String>> buildTable(List<String> rows) {
		LinkedList<List<String>> table = new LinkedList<List<String>>();
		for (String row : rows) {
			// Rows are trimmed first, so leading or trailing tabs and spaces never give empty edge
			// cells.
			if (row.trim().length() > 0)
				table.add(Arrays.asList(row.trim().split("\t|  +"))); //$NON-NLS-1$
		}
		return table;
	}
}
