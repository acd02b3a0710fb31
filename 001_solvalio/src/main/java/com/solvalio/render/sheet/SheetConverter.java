package com.solvalio.render.sheet;

import com.solvalio.convert.Sheet;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.ExcelConvertOptions;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.spreadsheet.Workbook;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders the sheets of a workbook into a PDF document, one {@link SheetLayout} per sheet.
 */
public class SheetConverter {

	private final Workbook workbook;
	private final List<SheetLayout> sheets = new ArrayList<SheetLayout>();

	/**
	 * Every sheet gets a layout up front, so sheets that render later skips still have one.
	 */
	public SheetConverter(Workbook workbook) {
		this.workbook = workbook;
		for (Sheet sheet : workbook.getSheets()) {
			sheets.add(new SheetLayout(sheet));
		}
	}

	public DocumentProperties getDocumentProperties() {
		return workbook.getDocumentProperties();
	}

	/**
	 * This returns the live list, not a copy, so changes made through it change what render draws.
	 */
	public List<SheetLayout> getSheets() {
		return sheets;
	}

	/**
	 * Appends the pages of the named sheets (all sheets when {@code sheetNames} is null), in
	 * workbook order.
	 */
	public void render(PDFDocument doc, ExcelConvertOptions options, List<String> sheetNames) throws PDFException {
		// Pages follow workbook order, not the order of sheetNames. A name that matches no sheet
		// is ignored, a repeated name does not render twice, and an empty list renders nothing.
		for (SheetLayout sheet : sheets) {
			if (sheetNames == null || sheetNames.contains(sheet.getName())) {
				sheet.render(doc, options);
			}
		}
	}
}
