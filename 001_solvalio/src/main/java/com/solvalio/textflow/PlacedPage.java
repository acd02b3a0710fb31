package com.solvalio.textflow;

import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.textflow.content.FlowResult;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.state.StateKey;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of the output with its body area (from start to end, in points from the page's top-left
 * corner) and the frames laid out on it, one below the other (one for each section that goes on
 * on the page). It answers the questions its frames pass up: areas, margins, layout state.
 */
public class PlacedPage extends LayoutBlock {
	private final PDFPage page;
	private final Section section;
	private final Margins margins;
	private final StateStore stateStore;
	private final List<LayoutContext> frames = new ArrayList<LayoutContext>();
	private final List<FlowFragment> fragments = new ArrayList<FlowFragment>();
	private LayoutContext frame;
	private Section lastSection;
	private boolean continuesSection;

	public PlacedPage(Section section, Point2D start, Point2D end, Margins margins, PDFPage page, StateStore stateStore)
			throws PDFException {
		// The block's offset and size are those of the body. It has no parent and is the top of
		// the layout tree.
		super((float) start.getX(), (float) start.getY(), (float) (end.getX() - start.getX()),
				(float) (end.getY() - start.getY()), 0, 1, null);
		this.page = page;
		this.section = section;
		this.margins = margins;
		this.stateStore = stateStore;
		// Stays the page's own section until a frame is committed.
		this.lastSection = section;
	}

	/** The frame now being filled; a later one made for the same flow replaces it. */
	void setFrame(LayoutContext frame) {
		this.frame = frame;
	}

	/** Keeps the frame last filled for a section; the next frame starts below it. */
	void commitFrame(Section section, boolean sectionGoesOn) {
		// Empty frames are dropped, so they take no room in getFreeTop().
		if (frame != null && !frame.isEmpty()) {
			frames.add(frame);
		}
		// Cleared so that the next LayoutContext.create sets a new frame.
		frame = null;
		lastSection = section;
		continuesSection = sectionGoesOn;
	}

	/** Where the next frame starts, from the top of the body. */
	float getFreeTop() {
		// Free top is the lowest frame bottom, relative to the body top. For example, frames at 0
		// using 200 and at 200 using 150 give 350.
		float top = 0;
		for (LayoutContext f : frames) {
			top = Math.max(top, f.getY() + f.getUsedHeight());
		}
		return top;
	}

	float getFreeHeight() {
		// Can reach zero or less. PageBuilder then puts no further section on the page.
		return height - getFreeTop();
	}

	public Section getLastSection() {
		return lastSection;
	}

	/** Whether the section the page ends in goes on on the next page. */
	public boolean continuesSection() {
		return continuesSection;
	}

	@Override
	public boolean isEmpty() {
		// A one-element array, because the anonymous visitor can only change captured locals
		// through an object.
		final int[] placed = new int[1];
		try {
			accept(new LayoutVisitor() {
				@Override
				public void visit(LayoutElement element) {
					if (element instanceof FlowResult) {
						placed[0]++;
					}
				}
			});
		} catch (OfficeException | PDFException e) {
			// A visit that fails counts as not empty.
			return false;
		}
		// A page holding only a fragment, such as a page break, still counts as not empty.
		return placed[0] == 0 && fragments.isEmpty();
	}

	/** Draws the section's header and footer and the frames on the PDF page. */
	public void paint() throws OfficeException {
		Graphics2D g;
		try {
			// Failure to create graphics is wrapped in a RenderException.
			g = page.createGraphics();
		} catch (PDFException e) {
			throw new RenderException(e.getMessage(), e);
		}
		try {
			AffineTransform origin = g.getTransform();
			// The header and footer are filled again at paint time, at the body's width.
			FlowMeasure header = PageMetrics.fill(section, section.getHeader(), width, getFontRenderContext());
			// The header's top sits headerDistance below the page top, at the body's x.
			g.translate(x, margins.headerDistance);
			header.paint(g);
			g.setTransform(origin);
			FlowMeasure footer = PageMetrics.fill(section, section.getFooter(), width, getFontRenderContext());
			// The footer's bottom sits footerDistance above the page bottom. For example, 842 - 36
			// - 30 puts its top at 776.
			g.translate(x, section.getPageHeight() - margins.footerDistance - footer.getHeight());
			footer.paint(g);
			// The transform is restored between parts, so translations do not add up.
			g.setTransform(origin);
			g.translate(x, y);
			// The inherited block paint(g), with the origin at the body's start.
			paint(g);
		} finally {
			// Disposed in finally, so the graphics are released even when painting throws.
			g.dispose();
		}
	}

	@Override
	public List<LayoutContext> getChildren() {
		return frames;
	}

	@Override
	public void addFragment(FlowFragment f) {
		fragments.add(f);
	}

	@Override
	public FontRenderContext getFontRenderContext() {
		return EMPTY.getFontRenderContext();
	}

	@Override
	public boolean isRightToLeft() {
		return false;
	}

	@Override
	public float getFrameWidth() {
		return width;
	}

	@Override
	public float getFrameHeight() {
		return height;
	}

	@Override
	public float getFrameX() {
		return x;
	}

	@Override
	public float getFrameY() {
		return y;
	}

	@Override
	public List<Rectangle2D> getAreas() {
		// The single area is the body rectangle, in page coordinates.
		return Collections.<Rectangle2D>singletonList(new Rectangle2D.Float(x, y, width, height));
	}

	@Override
	public List<Margins> getMargins() {
		return Collections.singletonList(margins);
	}

	@Override
	public float getMarginLeft() {
		return margins.left;
	}

	@Override
	public float getMarginRight() {
		return margins.right;
	}

	@Override
	public float getMarginTop() {
		return margins.top;
	}

	@Override
	public Flowable getState(StateKey key) {
		return stateStore.getState(key);
	}

	@Override
	public void setState(StateKey key, Flowable flowable) {
		stateStore.putState(key, flowable);
	}

	@Override
	public boolean hasState(StateKey key) {
		return stateStore.getState(key) != null;
	}

	@Override
	public boolean isStatePending(StateKey key) {
		Flowable state = stateStore.getState(key);
		// Pending and complete are both false when no state is stored for the key.
		return state != null && !state.isExhausted();
	}

	@Override
	public boolean isStateComplete(StateKey key) {
		Flowable state = stateStore.getState(key);
		return state != null && state.isExhausted();
	}

	@Override
	public float distanceX(LayoutBlock block) {
		// Any other block is taken to sit at the body's start. Its own offset is not added.
		return block == this ? 0 : x;
	}

	@Override
	public float distanceY(LayoutBlock block) {
		return block == this ? 0 : y;
	}
}
