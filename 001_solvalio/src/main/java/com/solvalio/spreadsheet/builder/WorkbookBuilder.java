package com.solvalio.spreadsheet.builder;

import com.solvalio.convert.Sheet;
import com.solvalio.docx.theme.ThemeColors;
import com.solvalio.office.ExcelConvertOptions;
import com.solvalio.ooxml.SheetCollection;
import com.solvalio.ooxml.model.SharedStrings;
import com.solvalio.ooxml.input.OoxmlInput;
import com.solvalio.ooxml.model.OoxmlModelFactory;
import com.solvalio.spreadsheet.Workbook;
import com.solvalio.spreadsheet.model.ModelFactory;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds the spreadsheet model of a workbook: each visible sheet with its cells, merged areas,
 * column widths, row heights and orientation, through a model factory (what is created) and an OOXML factory (what is read).
 */
public class WorkbookBuilder {

	private final ModelFactory model;
	private final OoxmlModelFactory ooxml;

	public WorkbookBuilder(ModelFactory model, OoxmlModelFactory ooxml) {
		this.model = model;
		this.ooxml = ooxml;
	}

	public Workbook build(OoxmlInput input, ExcelConvertOptions options) {
		XSSFWorkbook source = input.getWorkbook();
		Workbook workbook = model.createWorkbook(ooxml.createProperties(source));
		// The formatter, evaluator, theme colours and shared strings are made once per workbook
		// and shared by the cells of every sheet.
		DataFormatter formatter = new DataFormatter();
		FormulaEvaluator evaluator = source.getCreationHelper().createFormulaEvaluator();
		ThemeColors themeColors = new ThemeColors(source);
		SheetCollection strings = new SharedStrings(source.getSharedStringSource());
		for (int i = 0; i < source.getNumberOfSheets(); i++) {
			// Hidden and very hidden sheets are skipped, so the model's sheet indexes can differ
			// from the source's.
			if (source.isSheetHidden(i) || source.isSheetVeryHidden(i)) {
				continue;
			}
			XSSFSheet xs = source.getSheetAt(i);
			Sheet sheet = model.createSheet(xs.getSheetName(), xs.getDefaultRowHeightInPoints());
			sheet.setLandscape(xs.getPrintSetup().getLandscape());
			sheet.setThemeColors(themeColors);
			// Only rows present in the file are visited. Rows never written keep the sheet's
			// default height.
			for (Row row : xs) {
				sheet.setRowHeight(row.getRowNum(), ooxml.rowHeight(row));
				for (Cell c : row) {
					Sheet.Cell cell = ooxml.createCell(c, formatter, evaluator, themeColors, strings);
					// createCell may return null, and then the cell is left out of the sheet.
					if (cell != null) {
						sheet.addCell(cell);
					}
				}
			}
			for (CellRangeAddress area : xs.getMergedRegions()) {
				// CellRangeAddress bounds are inclusive and are passed unchanged.
				sheet.merge(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn());
			}
			// Runs after all cells are added. Widths are set for columns 0 through getLastColumn()
			// inclusive, and for no column beyond that.
			for (int column = 0; column <= sheet.getLastColumn(); column++) {
				sheet.setColumnWidth(column, ooxml.columnWidth(xs, column));
			}
			workbook.addSheet(sheet);
		}
		return workbook;
	}
}
