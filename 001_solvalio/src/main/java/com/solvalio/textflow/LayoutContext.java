package com.solvalio.textflow;

import com.solvalio.document.Section;

import com.solvalio.textflow.content.FlowResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of a page: the columns of a section over the height left on the page, filled with
 * lines from top to bottom, column after column.
 */
public class LayoutContext extends LayoutBlock {
	private final Section section;
	private final List<Section.Column> columns;
	private final List<FlowLine> lines = new ArrayList<FlowLine>();
	private float maxHeight;
	private int column;
	private float used;
	private float usedMax;
	private float minimumHeight;
	private boolean full;
	private boolean balancing;
	private boolean ignoreLastGap;

	private LayoutContext(PlacedPage page, List<Section.Column> columns, Section section) {
		// The frame starts at the page's free top and may use all its free height. Its parent is
		// the page.
		super(0, page.getFreeTop(), page.getFrameWidth(), page.getFreeHeight(), 0, 1, page);
		this.section = section;
		this.columns = columns;
		this.maxHeight = page.getFreeHeight();
	}

	/** A frame for the section below what the page already holds; the page keeps it. */
	public static LayoutContext create(PlacedPage page, List<Section.Column> columns, Section section) {
		LayoutContext context = new LayoutContext(page, columns, section);
		// Registered with the page as its present frame. commitFrame keeps it only if it holds
		// lines.
		page.setFrame(context);
		return context;
	}

	public Section getSection() {
		return section;
	}

	/** A line in the present column from where it is filled down to the frame's height. */
	public FlowLine createLine() {
		// Columns must hold at least one column. The line may use what is left of the column, e.g.
		// 500 - 320 = 180.
		FlowLine line = new FlowLine(this, columns.get(column).width, maxHeight - used);
		line.setParent(this);
		return line;
	}

	public void addLine(FlowLine line) {
		line.setParent(this);
		line.setX(columns.get(column).x);
		// Lines sit at the column's x, directly below what the column already holds.
		line.setStartY(used);
		lines.add(line);
		used += line.getUsedHeight();
		// used counts only the present column. usedMax keeps the tallest column across column
		// switches.
		usedMax = Math.max(usedMax, used);
		for (FlowResult result : line.getChildren()) {
			for (LayoutBase unit : result.getChildren()) {
				// Looks two levels down, at the units inside each result, for the tallest unit.
				minimumHeight = Math.max(minimumHeight, unit.getHeight());
			}
		}
		// A full line, or a column filled to maxHeight, moves layout on to the next column. After
		// the last column, the frame is full.
		if (line.isFull() || used >= maxHeight) {
			if (column + 1 < columns.size()) {
				column++;
				// The new column starts at the frame's top. For example, with maxHeight 400 and
				// the first column full at 400, used is 0 and usedMax stays 400.
				used = 0;
			} else {
				full = true;
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return lines.isEmpty();
	}

	@Override
	public boolean isFull() {
		return full;
	}

	/** The height the tallest column takes. */
	public float getUsedHeight() {
		return usedMax;
	}

	/** The height of the tallest unit placed (a line of text, a table cell): no column can be lower. */
	public float getMinimumHeight() {
		return minimumHeight;
	}

	/** Empties the frame for another pass. */
	public void reset() {
		// maxHeight, balancing and ignoreLastGap are kept across a reset.
		lines.clear();
		column = 0;
		used = 0;
		usedMax = 0;
		minimumHeight = 0;
		full = false;
	}

	public void setMaxHeight(float maxHeight) {
		// Affects only lines created after this call.
		this.maxHeight = maxHeight;
	}

	public boolean isBalancing() {
		return balancing;
	}

	public void setBalancing(boolean balancing) {
		this.balancing = balancing;
	}

	public boolean isIgnoreLastGap() {
		return ignoreLastGap;
	}

	public void setIgnoreLastGap(boolean ignoreLastGap) {
		this.ignoreLastGap = ignoreLastGap;
	}

	@Override
	public List<FlowLine> getChildren() {
		return lines;
	}
}
