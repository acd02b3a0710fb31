package com.solvalio.convert;

import com.solvalio.docx.theme.ThemeColors;
import com.solvalio.ooxml.StringProperties;
import com.solvalio.ooxml.TextRunList;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One worksheet of a workbook as read for conversion: its name, the cells that hold text (each
 * with the text as displayed and its format), its merged areas, the column widths and row heights
 * in points, and whether it prints in landscape.
 */
public class Sheet {

	/** Horizontal alignments of a cell's text. */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	/**
	 * A cell: its position (0-based), displayed text and format (its font's typeface and style, size, colours); its text in runs where they
	 * differ in colour (else null), and which of its borders (top, right, bottom, left) are drawn.
	 */
	public static class Cell {
		public final int row;
		public final int column;
		public final String text;
		public final StringProperties font;
		public final float fontSize;
		public final Color color;
		public final Color fill;
		public final int alignment;
		/**
		 * Null where the whole text is in one colour; the colour and font fields then apply to all
		 * of it.
		 */
		public final TextRunList runs;
		/**
		 * Four flags in the order top, right, bottom, left.
		 */
		public final boolean[] borders;

		public Cell(int row, int column, String text, StringProperties font, float fontSize, Color color, Color fill, int alignment,
				TextRunList runs, boolean[] borders) {
			this.runs = runs;
			this.borders = borders;
			this.row = row;
			this.column = column;
			this.text = text;
			this.font = font;
			this.fontSize = fontSize;
			this.color = color;
			this.fill = fill;
			this.alignment = alignment;
		}
	}

	private final String name;
	private final float defaultRowHeight;
	private final List<Cell> cells = new ArrayList<Cell>();
	/**
	 * Indexes the same cells as the list by their position. Two cells at one position both stay in
	 * the list, but only the later one is found here.
	 */
	private final Map<Long, Cell> cellsByPosition = new HashMap<Long, Cell>();
	private final List<int[]> mergedAreas = new ArrayList<int[]>();
	private final Map<Integer, Float> columnWidths = new HashMap<Integer, Float>();
	private final Map<Integer, Float> rowHeights = new HashMap<Integer, Float>();
	/**
	 * -1 until the first cell is added; after that these values only grow.
	 */
	private int lastRow = -1;
	private int lastColumn = -1;
	private boolean landscape;
	private ThemeColors themeColors;

	public Sheet(String name, float defaultRowHeight) {
		this.name = name;
		this.defaultRowHeight = defaultRowHeight;
	}

	public String getName() {
		return name;
	}

	public List<Cell> getCells() {
		return cells;
	}

	/**
	 * Also widens the used range to take in the cell's row and column.
	 */
	public void addCell(Cell cell) {
		cells.add(cell);
		cellsByPosition.put(position(cell.row, cell.column), cell);
		lastRow = Math.max(lastRow, cell.row);
		lastColumn = Math.max(lastColumn, cell.column);
	}

	/** The cell at a position, or null where no cell holds text. */
	public Cell getCell(int row, int column) {
		return cellsByPosition.get(position(row, column));
	}

	/** Merges the cells from (firstRow, firstColumn) to (lastRow, lastColumn), inclusive, into one. */
	public void merge(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		mergedAreas.add(new int[] { firstRow, firstColumn, lastRow, lastColumn });
	}

	/** The merged areas as {first row, first column, last row, last column}. */
	public List<int[]> getMergedAreas() {
		return mergedAreas;
	}

	/** The merged area whose top-left cell is at the position, or null. */
	public int[] getMergedArea(int row, int column) {
		// A linear scan that matches only the top-left corner. A position inside an area but not
		// at its corner gives null.
		for (int[] area : mergedAreas) {
			if (area[0] == row && area[1] == column) {
				return area;
			}
		}
		return null;
	}

	/** Whether a position holds no text and lies in no merged area, so text may run over it. */
	public boolean isEmpty(int row, int column) {
		if (getCell(row, column) != null) {
			return false;
		}
		// Any merged area blocks overflow text, including one whose top-left cell is empty.
		for (int[] area : mergedAreas) {
			if (row >= area[0] && row <= area[2] && column >= area[1] && column <= area[3]) {
				return false;
			}
		}
		return true;
	}

	private static Long position(int row, int column) {
		// The row goes in the high 32 bits and the column in the low 32 bits. For example, row 2,
		// column 3 gives the key 0x0000000200000003.
		return ((long) row << 32) | column;
	}

	/** The last row that holds a cell, or -1 for an empty sheet. */
	public int getLastRow() {
		return lastRow;
	}

	/** The last column that holds a cell, or -1 for an empty sheet. */
	public int getLastColumn() {
		return lastColumn;
	}

	public void setColumnWidth(int column, float width) {
		columnWidths.put(column, width);
	}

	/** The width of a column in points; 0 for a column whose width was not set. */
	public float getColumnWidth(int column) {
		Float w = columnWidths.get(column);
		// 0 means no width was set, not a hidden column; callers must tell these apart on their
		// own.
		return w != null ? w : 0;
	}

	public void setRowHeight(int row, float height) {
		rowHeights.put(row, height);
	}

	public float getRowHeight(int row) {
		Float h = rowHeights.get(row);
		// Rows with no height of their own get the sheet's default height.
		return h != null ? h : defaultRowHeight;
	}

	/** The colours the workbook's colour values refer to. */
	public ThemeColors getThemeColors() {
		// Null until setThemeColors is called.
		return themeColors;
	}

	public void setThemeColors(ThemeColors themeColors) {
		this.themeColors = themeColors;
	}

	public boolean isLandscape() {
		return landscape;
	}

	public void setLandscape(boolean landscape) {
		this.landscape = landscape;
	}
}
