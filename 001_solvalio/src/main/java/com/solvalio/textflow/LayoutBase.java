package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.textflow.state.StateKey;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.List;

/**
 * Position, size and leading of a layout element, in points from its container's origin (y
 * downwards); what an element does not know itself (frame, areas, margins, state) it asks its
 * parent.
 */
public abstract class LayoutBase implements LayoutElement {
	/**
	 * x and y are offsets from the container's origin, not page coordinates.
	 */
	protected float x;
	protected float y;
	protected float width;
	protected float height;
	protected float leading;
	protected float scaleFactor;
	protected LayoutBlock parent;

	protected LayoutBase(float x, float y, float w, float h, float leading, float scaleFactor, LayoutBlock parent) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
		this.leading = leading;
		this.scaleFactor = scaleFactor;
		this.parent = parent;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setParent(LayoutBlock parent) {
		this.parent = parent;
	}

	@Override
	public LayoutNode getContainer() {
		// The parent block. It is null for the page, which is the top of the tree.
		return parent;
	}

	public float getStartX() {
		return x;
	}

	public float getRight() {
		return x + width;
	}

	public float getTop() {
		// FlowMeasure overrides getTop() and getBottom() with its fill level, so do not assume
		// getTop() == getY() everywhere.
		return y;
	}

	public float getBottom() {
		return y + height;
	}

	public float getLeading() {
		return leading;
	}

	/** Where the baseline lies from the element's top; the top itself for elements without text. */
	public float getBaselineY() {
		// Subclasses with text override this. The default is the element's top.
		return 0;
	}

	public List<? extends LayoutBase> getChildren() {
		return Collections.emptyList();
	}

	public boolean isEmpty() {
		// Leaves have no children and so always count as empty.
		return getChildren().isEmpty();
	}

	public boolean isFull() {
		return false;
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isOpaque() {
		return false;
	}

	public boolean canBreak() {
		return true;
	}

	public FontRenderContext getFontRenderContext() {
		// This and the getters below delegate to the parent. A parentless element must override
		// them, as PlacedPage does, or a NullPointerException follows.
		return parent.getFontRenderContext();
	}

	public float getTopInset() {
		return 0;
	}

	@Override
	public float getLeftInset() {
		return 0;
	}

	public float getRightInset() {
		return 0;
	}

	public float getBottomInset() {
		return 0;
	}

	public float getContentWidth() {
		// For example, width 200 with insets 10 and 5 gives 185.
		return width - getLeftInset() - getRightInset();
	}

	public float getContentHeight() {
		return height - getTopInset() - getBottomInset();
	}

	public float getMarginLeft() {
		return parent.getMarginLeft();
	}

	public float getMarginRight() {
		return parent.getMarginRight();
	}

	public float getMarginTop() {
		return parent.getMarginTop();
	}

	/** The areas of the page that content may fill. */
	public List<Rectangle2D> getAreas() {
		return parent.getAreas();
	}

	public List<Margins> getMargins() {
		return parent.getMargins();
	}

	/** A fragment that ends the frame (a page break, say) is handed up to the page. */
	public void addFragment(FlowFragment f) {
		// Fragments pass up block by block until one keeps them, usually the page.
		parent.addFragment(f);
	}

	public boolean hasState(StateKey key) {
		return parent.hasState(key);
	}

	public boolean isStatePending(StateKey key) {
		return parent.isStatePending(key);
	}

	public boolean isStateComplete(StateKey key) {
		return parent.isStateComplete(key);
	}

	@Override
	public void accept(LayoutVisitor visitor) throws OfficeException, com.solvalio.pdf.PDFException {
		// Visits this element only. Blocks with children must visit them as well.
		visitor.visit(this);
	}

	@Override
	public abstract void paint(Graphics2D g) throws FlowException, OfficeException;
}
