package com.solvalio.textflow.content;

import com.solvalio.office.OfficeException;
import com.solvalio.textflow.ContentFiller;
import com.solvalio.textflow.FlowFragment;
import com.solvalio.textflow.FlowMeasure;
import com.solvalio.textflow.LayoutOutcome;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.word.WordModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A table as it is laid out: its grid scaled down to the width of the frame where it is wider,
 * each cell's blocks filled into a measure of the cell's width, each row as tall as its tallest
 * cell; each call places the rows that fit (a row is not split), with the cell borders drawn
 * where the table has them.
 */
public class TableElement extends FlowElement {
	/** Space between a cell's border and its text, left and right. */
	private static final float PADDING = 5.4f;

	private final WordModel.Table table;
	private List<Row> rows;
	private int next;

	/** A measured row: its cells' boxes (x, width) and filled measures. */
	private static class Row {
		final List<float[]> boxes = new ArrayList<float[]>();
		final List<FlowMeasure> cells = new ArrayList<FlowMeasure>();
		float height;
	}

	public TableElement(WordModel.Table table) {
		this.table = table;
	}

	@Override
	public LayoutOutcome<? extends FlowResult, ? extends FlowFragment> layout(FlowMeasure m) throws OfficeException {
		// Rows are measured once, at the width of the first frame; later frames reuse them.
		if (rows == null) {
			rows = measure(m.getAvailableWidth(), m.getFontRenderContext());
		}
		float room = m.getRemainingHeight();
		int n = 0;
		float h = 0;
		while (next + n < rows.size() && h + rows.get(next + n).height <= room) {
			h += rows.get(next + n).height;
			n++;
		}
		// A row taller than an empty frame still goes on it, so layout moves on; rows are never
		// split.
		if (n == 0 && next < rows.size()) {
			if (!m.isAtTop()) {
				m.setFull();
				return new LayoutOutcome.Pending<FlowResult, FlowFragment>(null);
			}
			n = 1;
			h = rows.get(next).height;
		}
		// With no rows left, this places an empty fragment of height 0.
		TableFragment fragment = new TableFragment(rows.subList(next, next + n), m.getAvailableWidth(), h, table.borders);
		next += n;
		if (next < rows.size()) {
			m.setFull();
		}
		return new LayoutOutcome.Pending<FlowResult, FlowFragment>(fragment);
	}

	private List<Row> measure(float available, FontRenderContext frc) throws OfficeException {
		float total = 0;
		for (float w : table.grid) {
			total += w;
		}
		// The scale only shrinks and applies to every column: a grid of 600 in a width of 450
		// gives 0.75.
		float scale = total > available ? available / total : 1;
		List<Row> result = new ArrayList<Row>();
		for (List<WordModel.Cell> cells : table.rows) {
			Row row = new Row();
			int column = 0;
			float x = 0;
			for (WordModel.Cell cell : cells) {
				float w = 0;
				for (int i = column; i < column + cell.span; i++) {
					// Columns spanned past the end of the grid add no width.
					w += i < table.grid.length ? table.grid[i] * scale : 0;
				}
				column += cell.span;
				FlowMeasure measure = new FlowMeasure(frc, null);
				new ContentFiller(cell.blocks).fill(measure, frc,
						new Rectangle2D.Float(0, 0, Math.max(1, w - 2 * PADDING), Float.MAX_VALUE / 4), null);
				measure.setX(x + PADDING);
				row.boxes.add(new float[] { x, w });
				row.cells.add(measure);
				row.height = Math.max(row.height, measure.getTop());
				x += w;
			}
			result.add(row);
		}
		return result;
	}

	@Override
	public boolean isExhausted() {
		return rows != null && next >= rows.size();
	}

	@Override
	public TableElement clone() {
		TableElement copy = new TableElement(table);
		copy.rows = rows;
		copy.next = next;
		return copy;
	}

	/** The rows of a table placed in one frame. */
	private static class TableFragment extends FlowResult {
		private final List<Row> rows;
		private final List<FlowMeasure> cells = new ArrayList<FlowMeasure>();
		private final boolean borders;

		TableFragment(List<Row> rows, float width, float height, boolean borders) {
			super(width, height);
			// The rows are copied, so the fragment holds no view onto the element's row list.
			this.rows = new ArrayList<Row>(rows);
			this.borders = borders;
			float y = 0;
			for (Row row : rows) {
				for (FlowMeasure cell : row.cells) {
					cell.setParent(this);
					// Each cell's measure is given to this fragment and placed at its row's top.
					cell.setY(y);
					cells.add(cell);
				}
				y += row.height;
			}
		}

		@Override
		public List<FlowMeasure> getChildren() {
			return cells;
		}

		@Override
		public void paint(Graphics2D g) throws com.solvalio.textflow.FlowException, OfficeException {
			paintChildren(g);
			if (!borders) {
				return;
			}
			// Borders are drawn after the cells, so they lie over the cell content.
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(0.5f));
			float y = 0;
			for (Row row : rows) {
				for (float[] box : row.boxes) {
					g.draw(new Rectangle2D.Float(box[0], y, box[1], row.height));
				}
				y += row.height;
			}
		}
	}
}
