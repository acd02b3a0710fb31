package com.solvalio.pdf.text.table;

import java.util.List;

/**
 * Selected text that is read as a table: its rows, one string each, the cells apart by tabs or runs of
 * spaces.
 */
public interface TableSelection {
	/**
	 * TableUtils.buildTable splits these rows into cells and drops blank rows.
	 */
	List<String> getRows();
}
