package com.solvalio.render.sheet;

import com.solvalio.convert.Sheet;
import com.solvalio.convert.TextMeasurer;
import com.solvalio.office.ExcelConvertOptions;
import com.solvalio.ooxml.ResolvedColor;
import com.solvalio.ooxml.SheetEntry;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Lays one sheet's used range out onto pages and draws it: grid lines, cell fills, merged areas,
 * cell borders and each cell's text (runs in their own colours), aligned and clipped to its cell (or merged area; left-aligned text runs on
 * over empty cells to its right). The paging option decides the scale: actual size (the
 * page is widened to the columns), fit to width, or fit to page; rows then run on over as many
 * pages as they need.
 */
public class SheetLayout {

	private static final float MARGIN = 36;
	private static final float CELL_PADDING = 2;
	private static final Color GRID = new Color(0xC0C0C0);

	private final Sheet sheet;
	private final TextMeasurer measurer = new TextMeasurer();

	public SheetLayout(Sheet sheet) {
		this.sheet = sheet;
	}

	public String getName() {
		return sheet.getName();
	}

	/**
	 * Appends the pages of this sheet to the document; an empty sheet adds none.
	 *
	 * @throws ExcelConvertOptions.MaxPageCountReached when the document already has the most pages
	 *             the options allow
	 */
	public void render(PDFDocument doc, ExcelConvertOptions options) throws PDFException {
		// rows is 0 only when getLastRow() is -1; such a sheet adds no page.
		int rows = sheet.getLastRow() + 1;
		int columns = sheet.getLastColumn() + 1;
		if (rows == 0) {
			return;
		}
		// x and y hold cumulative edges, so x[c] is column c's left edge and x[columns] the total
		// width. Widths 50 and 80 give x = {0, 50, 130}.
		float[] x = new float[columns + 1];
		for (int c = 0; c < columns; c++) {
			x[c + 1] = x[c] + sheet.getColumnWidth(c);
		}
		float[] y = new float[rows + 1];
		for (int r = 0; r < rows; r++) {
			y[r + 1] = y[r] + sheet.getRowHeight(r);
		}

		// An overridden size is used as given; the orientation is not applied to it.
		Dimension size = options.getPageSizeOverride();
		if (size == null) {
			// a Letter page in the sheet's orientation unless the options override it
			size = ExcelConvertOptions.PageSize.Letter.toDimension();
			ExcelConvertOptions.PageOrientation orientation = options.getPageOrientationOverride();
			// An explicit orientation wins over the sheet's own. Swapping width and height turns
			// the portrait Letter size into landscape.
			if (orientation != null ? orientation == ExcelConvertOptions.PageOrientation.Landscape : sheet.isLandscape()) {
				size = new Dimension(size.height, size.width);
			}
		}
		float pageWidth = size.width;
		float pageHeight = size.height;
		float availableWidth = pageWidth - 2 * MARGIN;
		float availableHeight = pageHeight - 2 * MARGIN;
		float scale = 1;
		switch (options.getPaging()) {
		case FitToPage:
			// The scale is capped at 1, so a small sheet is never enlarged. An available width of
			// 540 and a sheet 1080 wide give 0.5. A total of 0 divides to infinity and leaves the
			// scale at 1.
			scale = Math.min(1, Math.min(availableWidth / x[columns], availableHeight / y[rows]));
			break;
		case FitToWidth:
			scale = Math.min(1, availableWidth / x[columns]);
			break;
		default:
			// At actual size only the width grows to fit every column; the height stays, so rows
			// still run over several pages.
			pageWidth = Math.max(pageWidth, x[columns] + 2 * MARGIN);
		}

		for (int first = 0; first < rows;) {
			int end = first + 1;
			// Each page takes at least one row, even a row taller than the page, then adds rows
			// while the scaled height from y[first] still fits. The 0.01 slack keeps float
			// rounding from pushing a row that fits exactly onto the next page.
			while (end < rows && (y[end + 1] - y[first]) * scale <= availableHeight + 0.01f) {
				end++;
			}
			// This is checked before each page is appended, so pages already added by earlier
			// sheets count toward the cap.
			if (doc.getPageCount() >= options.getMaxPageCount()) {
				throw new ExcelConvertOptions.MaxPageCountReached("The maximum page count of " + options.getMaxPageCount() //$NON-NLS-1$
						+ " was reached while converting sheet " + sheet.getName()); //$NON-NLS-1$
			}
			PDFPage page = doc.appendNewPage(pageWidth, pageHeight);
			Graphics2D g = page.createGraphics();
			try {
				// In this order, sheet point (px, py) lands at MARGIN + scale·(px, py − y[first]),
				// which puts this page's first row at the margin.
				g.translate(MARGIN, MARGIN);
				g.scale(scale, scale);
				g.translate(0, -y[first]);
				drawRows(g, x, y, first, end);
			} finally {
				// Disposed even when drawing throws.
				g.dispose();
			}
			first = end;
		}
	}

	/** Draws rows first (inclusive) to end (exclusive). */
	private void drawRows(Graphics2D g, float[] x, float[] y, int first, int end) {
		int columns = x.length - 1;
		// The layers go grid, then fills over it, then borders, then text; each later layer covers
		// the earlier ones.
		g.setColor(GRID);
		g.setStroke(new BasicStroke(0.5f));
		// r runs to end inclusive: rows first..end-1 need end − first + 1 horizontal lines.
		for (int r = first; r <= end; r++) {
			g.draw(new Line2D.Float(0, y[r], x[columns], y[r]));
		}
		for (int c = 0; c <= columns; c++) {
			g.draw(new Line2D.Float(x[c], y[first], x[c], y[end]));
		}
		// a filled cell or a merged area covers the grid lines inside it
		for (Sheet.Cell cell : sheet.getCells()) {
			// Cells inside a merged area are skipped here; the merged area is filled as a whole
			// below.
			if (cell.fill != null && cell.row >= first && cell.row < end && sheet.getMergedArea(cell.row, cell.column) == null) {
				g.setColor(cell.fill);
				g.fill(area(x, y, cell.row, cell.column, cell.row, cell.column, end));
			}
		}
		for (int[] merged : sheet.getMergedAreas()) {
			// merged holds {firstRow, firstColumn, lastRow, lastColumn}. An area is drawn only on
			// the page holding its top row. merged[1] < columns keeps x[merged[1]] within the
			// array.
			if (merged[0] >= first && merged[0] < end && merged[1] < columns) {
				Rectangle2D.Float r = area(x, y, merged[0], merged[1], merged[2], merged[3], end);
				Sheet.Cell cell = sheet.getCell(merged[0], merged[1]);
				// The fill comes from the top-left cell. White is used when that cell has none, so
				// grid lines inside the area are still covered.
				g.setColor(cell != null && cell.fill != null ? cell.fill : Color.WHITE);
				g.fill(r);
				g.setColor(GRID);
				g.draw(r);
			}
		}
		g.setColor(Color.BLACK);
		g.setStroke(new BasicStroke(1));
		for (Sheet.Cell cell : sheet.getCells()) {
			if (cell.row >= first && cell.row < end && cell.borders != null) {
				Rectangle2D.Float r = area(x, y, cell.row, cell.column, cell.row, cell.column, end);
				// borders[i] selects side i: 0 is the edge at r.y, 1 the edge at r.x + r.width, 2
				// the edge at r.y + r.height, 3 the edge at r.x.
				float[][] sides = { { r.x, r.y, r.x + r.width, r.y }, { r.x + r.width, r.y, r.x + r.width, r.y + r.height },
						{ r.x, r.y + r.height, r.x + r.width, r.y + r.height }, { r.x, r.y, r.x, r.y + r.height } };
				for (int i = 0; i < 4; i++) {
					if (cell.borders[i]) {
						g.draw(new Line2D.Float(sides[i][0], sides[i][1], sides[i][2], sides[i][3]));
					}
				}
			}
		}
		for (Sheet.Cell cell : sheet.getCells()) {
			if (cell.row < first || cell.row >= end) {
				continue;
			}
			// Merged text spans to the area's last column. Left-aligned text spans across empty
			// neighbours, stopping at the used columns.
			int[] merged = sheet.getMergedArea(cell.row, cell.column);
			int lastColumn = cell.column;
			if (merged != null) {
				lastColumn = merged[3];
			} else if (cell.alignment == Sheet.ALIGN_LEFT) {
				// text runs on over empty cells to its right
				while (lastColumn + 1 < columns && sheet.isEmpty(cell.row, lastColumn + 1)) {
					lastColumn++;
				}
			}
			// area cuts a merged area at end, so text is placed within the part that lies on this
			// page.
			Rectangle2D.Float box = area(x, y, cell.row, cell.column, merged != null ? merged[2] : cell.row, lastColumn, end);
			// A zero-width column or zero-height row gives an empty box, and nothing is drawn in
			// it.
			if (box.width <= 0 || box.height <= 0) {
				continue;
			}
			int style = (cell.font.isBold() ? Font.BOLD : Font.PLAIN) | (cell.font.isItalic() ? Font.ITALIC : Font.PLAIN);
			String family = cell.font.getTypeface();
			// The Font constructor takes only an int size. Deriving from size 1 keeps a fractional
			// fontSize such as 10.5.
			Font font = new Font(family != null ? family : Font.SANS_SERIF, style, 1).deriveFont(cell.fontSize);
			g.setFont(font);
			float width = measurer.width(font, cell.text);
			float tx;
			if (cell.alignment == Sheet.ALIGN_RIGHT) {
				// Example: a box at x 100 with width 60 and text width 30 gives tx = 100 + 60 − 2
				// − 30 = 128.
				tx = box.x + box.width - CELL_PADDING - width;
			} else if (cell.alignment == Sheet.ALIGN_CENTER) {
				tx = box.x + (box.width - width) / 2;
			} else {
				tx = box.x + CELL_PADDING;
			}
			// The clip is saved and restored, so the next cell is not clipped to this one's box.
			Shape clip = g.getClip();
			g.clip(box);
			// The text is bottom-aligned and descenders stay inside the cell. A box bottom at 20
			// with descent 3 gives a baseline at 15.
			float baseline = box.y + box.height - CELL_PADDING - measurer.lineMetrics(font).getDescent();
			// With runs present, cell.text is not drawn. The runs are placed from a tx worked out
			// from cell.text's width.
			if (cell.runs == null) {
				g.setColor(cell.color != null ? cell.color : Color.BLACK);
				g.drawString(cell.text, tx, baseline);
			}
			for (SheetEntry run : cell.runs == null ? java.util.Collections.<SheetEntry>emptyList() : cell.runs.getEntries()) {
				Color c = run.getColorHolder() == null ? cell.color
						: new ResolvedColor(run.getColorHolder().getColorValue(), sheet.getThemeColors()).getColor();
				g.setColor(c != null ? c : Color.BLACK);
				g.drawString(run.getText(), tx, baseline);
				// Each run starts where the previous one ended and is measured in the cell's font;
				// a run changes only the colour.
				tx += measurer.width(font, run.getText());
			}
			g.setClip(clip);
		}
	}

	/** The box of the cells from (row, column) to (lastRow, lastColumn), cut at the page's rows and the used columns. */
	private static Rectangle2D.Float area(float[] x, float[] y, int row, int column, int lastRow, int lastColumn, int end) {
		// right is clamped to the used columns and bottom to this page's end. A merged area
		// spanning rows 5–9 with end 8 covers rows 5–7.
		int right = Math.min(lastColumn + 1, x.length - 1);
		int bottom = Math.min(lastRow + 1, end);
		return new Rectangle2D.Float(x[column], y[row], x[right] - x[column], y[bottom] - y[row]);
	}
}
