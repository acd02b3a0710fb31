package com.solvalio.spreadsheet;

import com.solvalio.convert.Sheet;
import com.solvalio.convert.SheetSource;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.office.OfficeException;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook read for conversion: its document properties and its sheets in workbook order.
 */
public class Workbook implements SheetSource {

	/**
	 * Sheets in the order added. WorkbookBuilder never adds hidden sheets, so indexes here count
	 * visible sheets only.
	 */
	private final DocumentProperties properties;
	private final List<Sheet> sheets = new ArrayList<Sheet>();

	public Workbook(DocumentProperties properties) {
		this.properties = properties;
	}

	public DocumentProperties getDocumentProperties() {
		return properties;
	}

	public void addSheet(Sheet sheet) {
		sheets.add(sheet);
	}

	@Override
	public int getSheetCount() {
		return sheets.size();
	}

	@Override
	public Sheet[] getSheets() {
		// Each call returns a new array, so changing it leaves the workbook's sheets unchanged.
		return sheets.toArray(new Sheet[0]);
	}

	@Override
	public Sheet getSheet(int iSheetIndex) throws OfficeException {
		// Valid indexes run from 0 to getSheetCount() - 1. On a workbook with no sheets, every
		// index throws.
		if (iSheetIndex < 0 || iSheetIndex >= sheets.size()) {
			throw new OfficeException("No sheet at index " + iSheetIndex); //$NON-NLS-1$
		}
		return sheets.get(iSheetIndex);
	}
}
