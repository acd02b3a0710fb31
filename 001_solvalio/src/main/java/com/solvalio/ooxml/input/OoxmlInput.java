package com.solvalio.ooxml.input;

import com.solvalio.OfficeParseException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * An .xlsx (SpreadsheetML) package read from a stream through POI.
 */
public class OoxmlInput {

	private final XSSFWorkbook workbook;

	public OoxmlInput(InputStream in) throws OfficeParseException {
		try {
			workbook = new XSSFWorkbook(in);
		} catch (IOException | POIXMLException | UnsupportedFileFormatException e) {
			throw new OfficeParseException("The stream is not a readable Excel (.xlsx) workbook", e); //$NON-NLS-1$
		}
	}

	public XSSFWorkbook getWorkbook() {
		return workbook;
	}
}
