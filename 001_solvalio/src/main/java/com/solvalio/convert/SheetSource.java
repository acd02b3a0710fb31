package com.solvalio.convert;

import com.solvalio.office.OfficeException;

/**
 * Base interface for sheet data.
 *
 */
public interface SheetSource {

	/**
	 * @return Returns the number of sheets available in this SheetSource.
	 */
	int getSheetCount();
	
	/**
	 * @return Returns an array of all sheets
	 */
	Sheet[] getSheets();
	

	/**
	 * Gets a single sheet in this SheetSource.
	 * @param iSheetIndex the index of the sheet to get.
	 * @return the sheet at the given index.
	 */
	Sheet getSheet(int iSheetIndex) throws OfficeException;
}
