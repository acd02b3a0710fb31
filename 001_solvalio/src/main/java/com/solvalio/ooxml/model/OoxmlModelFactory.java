package com.solvalio.ooxml.model;

import com.solvalio.convert.Sheet;
import com.solvalio.docx.theme.ThemeColors;
import com.solvalio.meta.DocumentProperties;
import com.solvalio.ooxml.FillColor;
import com.solvalio.ooxml.ResolvedColor;
import com.solvalio.ooxml.SheetCollection;
import com.solvalio.ooxml.TextRunList;

import java.awt.Color;

import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STCellType;

/**
 * Turns the parts of an .xlsx workbook (read through POI) into values of the spreadsheet model:
 * document properties, cells with their displayed text and format (colours resolved against the
 * workbook's theme and palette, shared strings in their runs, borders), column widths and row
 * heights in points.
 */
public class OoxmlModelFactory {

	/** Points per pixel at the 96 dpi that Excel's column widths are given in. */
	private static final float POINTS_PER_PIXEL = 0.75f;

	/**
	 * Only creator, title, subject and keywords are carried over; other core properties are
	 * dropped.
	 */
	public DocumentProperties createProperties(XSSFWorkbook workbook) {
		POIXMLProperties.CoreProperties core = workbook.getProperties().getCoreProperties();
		return new DocumentProperties(core.getCreator(), core.getTitle(), core.getSubject(), core.getKeywords());
	}

	/** The width of a column in points; 0 when hidden. */
	public float columnWidth(XSSFSheet sheet, int column) {
		// For example, a 64 pixel column is 48 points. A hidden column gives 0, not its stored
		// width.
		return sheet.isColumnHidden(column) ? 0 : sheet.getColumnWidthInPixels(column) * POINTS_PER_PIXEL;
	}

	/** The height of a row in points; 0 when hidden. */
	public float rowHeight(Row row) {
		return row.getZeroHeight() ? 0 : row.getHeightInPoints();
	}

	/**
	 * A model cell for a workbook cell, with the text as Excel displays it (formulas evaluated,
	 * else their cached result); null when the cell shows no text.
	 */
	public Sheet.Cell createCell(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator, ThemeColors themeColors,
			SheetCollection strings) {
		String text = displayText(cell, formatter, evaluator);
		// Empty text yields no model cell, so blank cells with borders or fills are dropped as
		// well.
		if (text == null || text.isEmpty()) {
			return null;
		}
		XSSFCellStyle style = (XSSFCellStyle) cell.getCellStyle();
		XSSFFont font = style.getFont();
		Color fill = null;
		// Only solid fills give a colour; patterned fills are left without one.
		if (style.getFillPattern() == FillPatternType.SOLID_FOREGROUND && style.getFillForegroundColorColor() != null) {
			fill = new FillColor(new XssfColorValue(style.getFillForegroundColorColor()), themeColors).getColor();
		}
		Color color = font.getXSSFColor() == null ? null
				: new ResolvedColor(new XssfColorValue(font.getXSSFColor()), themeColors).getColor();
		// a shared string whose runs differ keeps them
		TextRunList runs = null;
		// The raw t="s" attribute is checked because inline strings are also STRING cells but hold
		// text, not an index, in v.
		if (cell.getCellType() == CellType.STRING && ((XSSFCell) cell).getCTCell().getT() == STCellType.S) {
			runs = strings.getItem(Integer.parseInt(((XSSFCell) cell).getCTCell().getV()));
			// A single run is dropped so the cell's own font colour applies.
			runs = runs.getEntries().size() > 1 ? runs : null;
		}
		// Order is top, right, bottom, left.
		boolean[] borders = { style.getBorderTop() != BorderStyle.NONE, style.getBorderRight() != BorderStyle.NONE,
				style.getBorderBottom() != BorderStyle.NONE, style.getBorderLeft() != BorderStyle.NONE };
		int alignment;
		HorizontalAlignment h = style.getAlignment();
		// Centred across a selection is drawn centred within this cell alone.
		if (h == HorizontalAlignment.CENTER || h == HorizontalAlignment.CENTER_SELECTION) {
			alignment = Sheet.ALIGN_CENTER;
		} else if (h == HorizontalAlignment.RIGHT) {
			alignment = Sheet.ALIGN_RIGHT;
		} else if (h == HorizontalAlignment.GENERAL && isNumeric(cell)) {
			alignment = Sheet.ALIGN_RIGHT;
		} else {
			alignment = Sheet.ALIGN_LEFT;
		}
		return new Sheet.Cell(cell.getRowIndex(), cell.getColumnIndex(), text, new XssfFontProperties(font), font.getFontHeightInPoints(),
				color, fill, alignment, runs, borders);
	}

	private static String displayText(Cell cell, DataFormatter formatter, FormulaEvaluator evaluator) {
		try {
			return formatter.formatCellValue(cell, evaluator);
		} catch (RuntimeException e) {
			// a formula the evaluator cannot compute shows the result Excel saved with it
			switch (cell.getCachedFormulaResultType()) {
			case NUMERIC:
				return formatter.formatRawCellContents(cell.getNumericCellValue(), cell.getCellStyle().getDataFormat(),
						cell.getCellStyle().getDataFormatString());
			case STRING:
				return cell.getStringCellValue();
			case BOOLEAN:
				// Upper case, as Excel displays booleans.
				return cell.getBooleanCellValue() ? "TRUE" : "FALSE"; //$NON-NLS-1$ //$NON-NLS-2$
			// Error and blank cached results give null, so createCell returns no cell.
			default:
				return null;
			}
		}
	}

	private static boolean isNumeric(Cell cell) {
		CellType type = cell.getCellType();
		// A formula counts as numeric by its cached result, not by the current evaluation.
		return type == CellType.NUMERIC || (type == CellType.FORMULA && cell.getCachedFormulaResultType() == CellType.NUMERIC);
	}
}
