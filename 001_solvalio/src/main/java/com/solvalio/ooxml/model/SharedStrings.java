package com.solvalio.ooxml.model;

import com.solvalio.ooxml.SheetCollection;
import com.solvalio.ooxml.TextRunList;

import org.apache.poi.xssf.model.SharedStringsTable;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;

/**
 * The shared strings of a workbook, which its string cells refer to by index.
 */
public class SharedStrings implements SheetCollection {
	private final SharedStringsTable table;

	public SharedStrings(SharedStringsTable table) {
		this.table = table;
	}

	@Override
	public TextRunList getItem(int index) {
		// The index is the number stored in a shared-string cell's value.
		return new RichText((XSSFRichTextString) table.getItemAt(index));
	}

	@Override
	public int getCount() {
		// Without a table there are no strings.
		return table == null ? 0 : table.getUniqueCount();
	}
}
