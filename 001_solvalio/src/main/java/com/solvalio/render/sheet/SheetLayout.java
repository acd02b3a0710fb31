package com.solvalio.render.sheet;

import com.solvalio.convert.Sheet;
import com.solvalio.convert.TextMeasurer;
import com.solvalio.office.ExcelConvertOptions;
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
 * Lays one sheet's used range out onto pages and draws it: cell fills, grid lines and each cell's
 * text, aligned and clipped to its cell. The paging option decides the scale: actual size (the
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
		int rows = sheet.getLastRow() + 1;
		int columns = sheet.getLastColumn() + 1;
		if (rows == 0) {
			return;
		}
		float[] x = new float[columns + 1];
		for (int c = 0; c < columns; c++) {
			x[c + 1] = x[c] + sheet.getColumnWidth(c);
		}
		float[] y = new float[rows + 1];
		for (int r = 0; r < rows; r++) {
			y[r + 1] = y[r] + sheet.getRowHeight(r);
		}

		Dimension size = options.getPageSizeOverride();
		if (size == null) {
			// a Letter page in the sheet's orientation unless the options override it
			size = ExcelConvertOptions.PageSize.Letter.toDimension();
			ExcelConvertOptions.PageOrientation orientation = options.getPageOrientationOverride();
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
			scale = Math.min(1, Math.min(availableWidth / x[columns], availableHeight / y[rows]));
			break;
		case FitToWidth:
			scale = Math.min(1, availableWidth / x[columns]);
			break;
		default:
			pageWidth = Math.max(pageWidth, x[columns] + 2 * MARGIN);
		}

		for (int first = 0; first < rows;) {
			int end = first + 1;
			while (end < rows && (y[end + 1] - y[first]) * scale <= availableHeight + 0.01f) {
				end++;
			}
			if (doc.getPageCount() >= options.getMaxPageCount()) {
				throw new ExcelConvertOptions.MaxPageCountReached("The maximum page count of " + options.getMaxPageCount() //$NON-NLS-1$
						+ " was reached while converting sheet " + sheet.getName()); //$NON-NLS-1$
			}
			PDFPage page = doc.appendNewPage(pageWidth, pageHeight);
			Graphics2D g = page.createGraphics();
			try {
				g.translate(MARGIN, MARGIN);
				g.scale(scale, scale);
				g.translate(0, -y[first]);
				drawRows(g, x, y, first, end);
			} finally {
				g.dispose();
			}
			first = end;
		}
	}

	/** Draws rows first (inclusive) to end (exclusive). */
	private void drawRows(Graphics2D g, float[] x, float[] y, int first, int end) {
		int columns = x.length - 1;
		for (Sheet.Cell cell : sheet.getCells()) {
			if (cell.fill != null && cell.row >= first && cell.row < end) {
				g.setColor(cell.fill);
				g.fill(new Rectangle2D.Float(x[cell.column], y[cell.row], x[cell.column + 1] - x[cell.column],
						y[cell.row + 1] - y[cell.row]));
			}
		}
		g.setColor(GRID);
		g.setStroke(new BasicStroke(0.5f));
		for (int r = first; r <= end; r++) {
			g.draw(new Line2D.Float(0, y[r], x[columns], y[r]));
		}
		for (int c = 0; c <= columns; c++) {
			g.draw(new Line2D.Float(x[c], y[first], x[c], y[end]));
		}
		for (Sheet.Cell cell : sheet.getCells()) {
			if (cell.row < first || cell.row >= end) {
				continue;
			}
			float left = x[cell.column];
			float right = x[cell.column + 1];
			if (right - left <= 0 || y[cell.row + 1] - y[cell.row] <= 0) {
				continue;
			}
			int style = (cell.bold ? Font.BOLD : Font.PLAIN) | (cell.italic ? Font.ITALIC : Font.PLAIN);
			Font font = new Font(cell.fontFamily != null ? cell.fontFamily : Font.SANS_SERIF, style, 1).deriveFont(cell.fontSize);
			g.setFont(font);
			float width = measurer.width(font, cell.text);
			float tx;
			if (cell.alignment == Sheet.ALIGN_RIGHT) {
				tx = right - CELL_PADDING - width;
			} else if (cell.alignment == Sheet.ALIGN_CENTER) {
				tx = (left + right - width) / 2;
			} else {
				tx = left + CELL_PADDING;
			}
			Shape clip = g.getClip();
			g.clip(new Rectangle2D.Float(left, y[cell.row], right - left, y[cell.row + 1] - y[cell.row]));
			g.setColor(cell.color != null ? cell.color : Color.BLACK);
			g.drawString(cell.text, tx, y[cell.row + 1] - CELL_PADDING - measurer.lineMetrics(font).getDescent());
			g.setClip(clip);
		}
	}
}
