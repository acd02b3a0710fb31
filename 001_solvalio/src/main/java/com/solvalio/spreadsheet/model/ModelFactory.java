package com.solvalio.spreadsheet.model;

import com.solvalio.convert.Sheet;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.spreadsheet.Workbook;

/**
 * Creates the format-neutral spreadsheet model that the readers fill.
 */
public class ModelFactory {

	public Workbook createWorkbook(DocumentProperties properties) {
		// The workbook starts with no sheets. WorkbookBuilder adds one for each visible source
		// sheet.
		return new Workbook(properties);
	}

	/** A sheet whose rows are {@code defaultRowHeight} points high unless set otherwise. */
	public Sheet createSheet(String name, float defaultRowHeight) {
		return new Sheet(name, defaultRowHeight);
	}
}
