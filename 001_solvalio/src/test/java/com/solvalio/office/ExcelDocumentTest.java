package com.solvalio.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdfProcess.PDFDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/**
 * An .xlsx converts to PDF through ExcelDocument: each sheet with content on its own pages, cells
 * shown as Excel displays them (formulas evaluated); the sheets to convert can be picked and the
 * page count is capped.
 */
public class ExcelDocumentTest {

	private static File xlsx() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		wb.getProperties().getCoreProperties().setTitle("Sales");
		XSSFSheet sales = wb.createSheet("Sales");
		String[] regions = { "Region", "North", "South", "East", "West" };
		for (int i = 0; i < regions.length; i++) {
			Row row = sales.createRow(i);
			row.createCell(0).setCellValue(regions[i]);
			if (i > 0) {
				row.createCell(1).setCellValue(1000.5 * i);
			}
		}
		Row total = sales.createRow(5);
		total.createCell(0).setCellValue("Total");
		total.createCell(1).setCellFormula("SUM(B2:B5)");
		wb.createSheet("Notes").createRow(2).createCell(3).setCellValue("A note in D3");
		wb.createSheet("Empty");
		File f = File.createTempFile("excel", ".xlsx");
		try (OutputStream out = new FileOutputStream(f)) {
			wb.write(out);
		}
		wb.close();
		return f;
	}

	private static PDFDocument save(ExcelDocument doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.saveAsPDF(out);
		File pdf = File.createTempFile("excel", ".pdf");
		try (OutputStream o = new FileOutputStream(pdf)) {
			o.write(out.toByteArray());
		}
		return new PDFDocument(pdf.getPath(), null);
	}

	@Test
	public void convertsAnXlsxToPdfPages() throws Exception {
		ExcelDocument doc = new ExcelDocument(xlsx().getPath(), new ExcelConvertOptions());
		assertEquals(Arrays.asList("Sales", "Notes", "Empty"), doc.getWorkSheetNames());

		PDFDocument pdf = save(doc);
		assertEquals(2, pdf.getPageCount());
		assertEquals("Sales", pdf.getDocumentInfo().getTitle());
		String sales = pdf.getText(0);
		assertTrue(sales, sales.contains("North 1000.5"));
		assertTrue(sales, sales.contains("Total 10005"));
		assertTrue(pdf.getText(1), pdf.getText(1).contains("note in"));
	}

	@Test
	public void onlyTheChosenSheetsAreConverted() throws Exception {
		ExcelDocument doc = new ExcelDocument(xlsx().getPath(), new ExcelConvertOptions());
		doc.setWorksheetsToConvert(Collections.singletonList("Notes"));

		PDFDocument pdf = save(doc);
		assertEquals(1, pdf.getPageCount());
		assertTrue(pdf.getText(0), pdf.getText(0).contains("note in"));
	}

	@Test
	public void aLongSheetRunsOverPagesUnlessFittedToThePage() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet sheet = wb.createSheet("Long");
		for (int i = 0; i < 150; i++) {
			sheet.createRow(i).createCell(0).setCellValue("Row " + i);
		}
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		wb.write(xlsx);
		wb.close();
		ExcelConvertOptions fit = new ExcelConvertOptions();
		fit.setPaging(ExcelConvertOptions.Paging.FitToPage);

		// rows of 15 pt on Letter within half-inch margins: 48 a page
		assertEquals(4, new ExcelDocument(xlsx.toByteArray(), new ExcelConvertOptions()).getPageCount());
		assertEquals(1, new ExcelDocument(xlsx.toByteArray(), fit).getPageCount());
	}

	@Test
	public void conversionStopsAtTheMaximumPageCount() throws Exception {
		ExcelConvertOptions options = new ExcelConvertOptions();
		options.setMaxPageCount(1);

		assertEquals(1, new ExcelDocument(xlsx().getPath(), options).getPageCount());
	}
}
