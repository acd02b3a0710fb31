package com.solvalio.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import java.awt.image.BufferedImage;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTColor;

/**
 * An .xlsx converts to PDF through ExcelDocument: each sheet with content on its own pages, cells
 * shown as Excel displays them (formulas evaluated); the sheets to convert can be picked and the
 * page count is capped; fills in theme colours, borders and coloured runs of text come out in
 * their colours.
 */
public class ExcelDocumentTest {

	/**
	 * Three sheets. Sales has a header row, four regions valued 1000.5 times their row index, and
	 * a SUM row. Notes has a single cell at D3. Empty has nothing, so it should produce no page.
	 */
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
		// 1000.5 × (1 + 2 + 3 + 4) = 10005. "Total 10005" can appear in the PDF only if this
		// formula's value is computed.
		total.createCell(1).setCellFormula("SUM(B2:B5)");
		wb.createSheet("Notes").createRow(2).createCell(3).setCellValue("A note in D3");
		// This sheet has no cells, so the three sheets are expected to give two pages, not three.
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
	public void theDemoMarksAreDrawnOutsideTheLastCellsClip() throws Exception {
		PDFDocument pdf = save(new ExcelDocument(xlsx().getPath(), new ExcelConvertOptions()));
		String content = "";
		// The cast assumes the page's Contents is an array of streams. A page with a single stream
		// would fail here.
		PdfArray contents = (PdfArray) PdfGraphicsFactory.getPageDict(pdf.getPage(0)).get("Contents");
		for (int i = 0; i < contents.size(); i++) {
			// ISO-8859-1 maps every byte to one char, so the content operators survive decoding
			// unchanged.
			content += new String(((PdfStream) contents.get(i)).getDecodedData(), StandardCharsets.ISO_8859_1);
		}
		// each q the cells' drawing opened (a cell's clip) is closed before the marks
		String before = content.substring(0, content.indexOf("(Acme Labs) Tj"));
		// The -1 limit keeps trailing empty pieces, so each count is the number of matching lines
		// plus one. Equal counts mean every "q" line before the marks has its "Q".
		assertEquals(before.split("(?m)^q$", -1).length, before.split("(?m)^Q$", -1).length);
	}

	@Test
	public void onlyTheChosenSheetsAreConverted() throws Exception {
		ExcelDocument doc = new ExcelDocument(xlsx().getPath(), new ExcelConvertOptions());
		// Only Notes is picked, and it holds one cell, so exactly one page is expected.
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
		// FitToPage puts all 150 rows on one page. Without it, 48 rows a page gives 48 + 48 + 48 +
		// 6, which is four pages.
		assertEquals(1, new ExcelDocument(xlsx.toByteArray(), fit).getPageCount());
	}

	@Test
	public void conversionStopsAtTheMaximumPageCount() throws Exception {
		ExcelConvertOptions options = new ExcelConvertOptions();
		// The workbook has two pages of content, so a cap of 1 must cut the output short.
		options.setMaxPageCount(1);

		assertEquals(1, new ExcelDocument(xlsx().getPath(), options).getPageCount());
	}

	@Test
	public void fillsBordersAndRunsKeepTheirColours() throws Exception {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet sheet = wb.createSheet("Colours");
		// A1: a fill in the theme's first accent colour, lightened by a tint of 0.6
		CTColor accent = CTColor.Factory.newInstance();
		accent.setTheme(4);
		accent.setTint(0.6);
		XSSFCellStyle filled = wb.createCellStyle();
		filled.setFillForegroundColor(new XSSFColor(accent, null));
		filled.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		Row row = sheet.createRow(0);
		row.createCell(0).setCellValue("x");
		row.getCell(0).setCellStyle(filled);
		// C3: thin borders all round
		XSSFCellStyle bordered = wb.createCellStyle();
		bordered.setBorderTop(BorderStyle.THIN);
		bordered.setBorderBottom(BorderStyle.THIN);
		bordered.setBorderLeft(BorderStyle.THIN);
		bordered.setBorderRight(BorderStyle.THIN);
		sheet.createRow(2).createCell(2).setCellValue("y");
		sheet.getRow(2).getCell(2).setCellStyle(bordered);
		// A5: a string whose first run is red
		XSSFFont red = wb.createFont();
		red.setColor(new XSSFColor(new java.awt.Color(255, 0, 0), null));
		red.setFontHeightInPoints((short) 20);
		XSSFRichTextString rich = new XSSFRichTextString("MMMM plain");
		rich.applyFont(0, 4, red);
		sheet.createRow(4).createCell(0).setCellValue(rich);
		ByteArrayOutputStream xlsx = new ByteArrayOutputStream();
		wb.write(xlsx);
		wb.close();

		PDFDocument pdf = save(new ExcelDocument(xlsx.toByteArray(), new ExcelConvertOptions()));
		BufferedImage page = pdf.getPage(0).getImage(72);
		// cells of 42 x 15 pt from the half-inch margin: A1 from (36, 36), C3 from (120, 66), A5 from (36, 96)
		int fill = page.getRGB(65, 44) & 0xFFFFFF;
		// The fill must read light and bluish. A dropped fill leaves white, whose red of 255 fails
		// the upper bound.
		assertTrue(Integer.toHexString(fill), (fill >> 16) > 150 && (fill >> 16) < 210 && (fill & 0xFF) > 220);
		// (120, 73) is on C3's left edge and (140, 66) on its top edge. dark() allows a pixel of
		// slack around each point.
		assertTrue(dark(page, 120, 73));
		assertTrue(dark(page, 140, 66));
		// the same grid line one row up, where no cell has a border, stays light
		assertTrue(!dark(page, 120, 58));
		int reds = 0;
		// This scans A5 from just inside its corner. More than 20 strongly red pixels show the red
		// run was drawn in its colour.
		for (int x = 37; x < 80; x++) {
			for (int y = 97; y < 111; y++) {
				int rgb = page.getRGB(x, y);
				reds += ((rgb >> 16) & 0xFF) > 200 && ((rgb >> 8) & 0xFF) < 80 ? 1 : 0;
			}
		}
		assertTrue("red pixels: " + reds, reds > 20);
	}

	/** Whether a pixel at or next to (x, y) is dark. */
	private static boolean dark(BufferedImage page, int x, int y) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				int argb = page.getRGB(x + dx, y + dy);
				if (((argb >> 16 & 0xFF) + (argb >> 8 & 0xFF) + (argb & 0xFF)) / 3 < 100 && (argb >>> 24) > 128) {
					return true;
				}
			}
		}
		return false;
	}
}
