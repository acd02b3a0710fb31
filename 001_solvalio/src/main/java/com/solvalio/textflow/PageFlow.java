/*
 * Lays out one section's content blocks onto PDF pages, walking them with one cursor that a
 * LayoutChain advances as lines are placed. appendPage adds an output page and builds a PlacedPage
 * from PageMetrics, which are created on first use, taking spread, even or odd bounds. layoutPage
 * then fills the frame line by line through fillFrame. With balancing on and several columns,
 * cloned flows are laid out at trial heights to find the shortest frame that holds all remaining
 * content before this flow lays out for real. Clones share the section, blocks and metrics, but
 * each gets its own cloned cursor and a fresh chain.
 */
package com.solvalio.textflow;

import com.solvalio.model.ContentSource;
import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.RenderException;

import java.util.ArrayList;
import java.util.List;

public class PageFlow implements Flowable {
	private Section section;
	private PDFDocument document;
	private PageMetrics metrics;
	private boolean balanced;
	private List<SectionBlock> blocks = new ArrayList<SectionBlock>();
	private BlockCursor<FlowElement> blockCursor;
	private LayoutChain chain;
	private int pageNumber;
	private boolean finished;

	public int getPageNumber() {
		return pageNumber;
	}

	public void markFinished() {
		finished = true;
	}

	/**
	 * @return the finished
	 */
	public boolean isFinished() {
		return finished;
	}

	public PageFlow(Section section, PDFDocument document, boolean balanced, int pageNumber) {
		this.section = section;
		this.document = document;
		this.balanced = balanced;

		for (ContentSource block : section.getBlocks())
			blocks.add(new SectionBlock(block));

		blockCursor = new BlockCursor<FlowElement>(blocks);
		chain = new LayoutChain(blockCursor);
		this.pageNumber = pageNumber;
	}

	protected LayoutChain getChain() throws FlowException, RenderException {
		return chain;
	}

	protected boolean hasRemainingContent() throws FlowException, RenderException {
		return chain != null && !chain.isExhausted();
	}

	/**
	 * Spread pages take spread bounds; otherwise an even absoluteIndex takes even bounds and an
	 * odd one takes odd bounds. The section parameter goes to PlacedPage, while metrics come from
	 * the field.
	 */
	public PlacedPage appendPage(Section section, int absoluteIndex, PDFDocument outputDoc, boolean isSpread,
			StateStore stateStore) throws OfficeException {
		try {
			PDFPage outputPage = outputDoc.appendNewPage(section.getPageWidth(), section.getPageHeight());

			if (isSpread)
				return layoutSpread(section, outputPage, stateStore);
			else if (absoluteIndex % 2 == 0)
				return layoutEvenPage(section, outputPage, stateStore);
			else
				return layoutOddPage(section, outputPage, stateStore);
		} catch (PDFException e) {
			throw new RenderException(e.getMessage(), e);
		}
	}

	private PlacedPage layoutOddPage(Section section, PDFPage outputPage, StateStore stateStore)
			throws OfficeException {
		ensureMetrics(outputPage, stateStore);

		try {
			return new PlacedPage(section, metrics.getOddStart(), metrics.getOddEnd(), section.getPageSettings(),
					outputPage, stateStore);
		} catch (PDFException e) {
			throw new RenderException(e.getMessage(), e);
		}
	}

	private PlacedPage layoutEvenPage(Section section, PDFPage outputPage, StateStore stateStore)
			throws OfficeException {
		ensureMetrics(outputPage, stateStore);

		try {

			return new PlacedPage(section, metrics.getEvenStart(), metrics.getEvenEnd(), section.getPageSettings(),
					outputPage, stateStore);

		} catch (PDFException e) {
			throw new RenderException(e.getMessage(), e);
		}
	}

	private PlacedPage layoutSpread(Section section, PDFPage page, StateStore stateStore)
			throws PDFException, OfficeException {
		ensureMetrics(page, stateStore);

		return new PlacedPage(section, metrics.getSpreadStart(), metrics.getSpreadEnd(), section.getPageSettings(),
				page, stateStore);
	}

	/**
	 * Metrics are built once, from the first page's font render context, and are reused for later
	 * pages and by clones made afterwards.
	 */
	private void ensureMetrics(PDFPage page, StateStore stateStore) throws OfficeException {
		if (metrics == null)
			try {
				metrics = new PageMetrics(section, page.createGraphics().getFontRenderContext(), stateStore);
			} catch (PDFException e) {
				throw new RenderException(e.getMessage(), e);
			}
	}

	@Override
	public PageFlow clone() {
		return new PageFlow(this);
	}

	/**
	 * The blocks list is shared by reference; only the cursor is cloned, and a new chain wraps it,
	 * so layout on the copy moves the copy's cursor.
	 */
	private PageFlow(PageFlow other) {
		this.section = other.section;
		this.document = other.document;
		this.metrics = other.metrics;
		this.balanced = other.balanced;
		this.blocks = other.blocks;

		this.blockCursor = other.blockCursor.clone();

		this.chain = new LayoutChain(blockCursor);

		this.pageNumber = other.pageNumber;
		this.finished = other.finished;
	}

	@Override
	public boolean isExhausted() {
		return chain == null || chain.isExhausted();
	}

	public LayoutOutcome<LayoutContext, FlowFragment> layoutPage(PlacedPage placedPage)
			throws OfficeException {
		// Balancing applies only with more than one column; a single column always takes one pass.
		if (balanced && section.getColumns().size() > 1)
			return layoutBalanced(placedPage);
		else
			return layoutSinglePass(placedPage);
	}

	public LayoutOutcome<LayoutContext, FlowFragment> layoutSinglePass(PlacedPage placedPage)
			throws OfficeException {
		LayoutContext context = LayoutContext.create(placedPage, section.getColumns(), section);

		FlowFragment flowFragment = fillFrame(context);
		if (flowFragment != null)
			return new LayoutOutcome.Finished<>(flowFragment);

		// Nothing to lay out.
		if (context.isEmpty()) {
			// An empty context becomes null, so callers get Pending(null) when no line was added.
			context = null;
		}

		return new LayoutOutcome.Pending<>(context);
	}

	private LayoutOutcome<LayoutContext, FlowFragment> layoutBalanced(PlacedPage placedPage)
			throws OfficeException {
		// First pass to see how much content there is:

		PageFlow testFlow = clone();
		// The trial clone must not balance, or layoutPage would enter layoutBalanced again.
		testFlow.balanced = false;
		LayoutOutcome<LayoutContext, FlowFragment> out = testFlow.layoutPage(placedPage);

		if (out instanceof LayoutOutcome.Finished) {
			// Layout already finished, so there is nothing to balance.
			return out;
		}

		// If nothing was placed, or content is left over even at full height, there is nothing to
		// balance, so this flow lays out once normally.
		if (out.getPending() == null || !testFlow.isExhausted()) {
			return layoutSinglePass(placedPage);
		}

		LayoutContext context = out.getPending();

		// Get amount of content.
		float usedHeight = context.getUsedHeight();

		// Binary search for the smallest frame height that still takes all the content.

		float maxHeight = usedHeight;
		float minHeight = 0;

		PageFlow resultFlow;

		// Balancing makes LayoutChain.layoutBlock measure each line again without its last line
		// gap.
		context.setBalancing(true);

		// Stops once the interval is narrower than 0.01. Example: used height 300 first tries 150.
		// If the clone still has content, minHeight rises to at least 150 (or the context's
		// minimum height); otherwise maxHeight drops to at most 150 (or the height actually used).
		while (minHeight < maxHeight - 0.01f) {
			float testHeight = (minHeight + maxHeight) / 2;

			context.reset();

			context.setMaxHeight(testHeight);

			resultFlow = clone();
			resultFlow.balanced = false;
			FlowFragment result = resultFlow.fillFrame(context);

			// A finished fragment from a trial clone is returned directly, and this flow's cursor
			// has not moved.
			if (result != null) {
				return new LayoutOutcome.Finished<>(result);
			}

			if (!resultFlow.isExhausted()) {
				minHeight = Math.max(testHeight, context.getMinimumHeight());
			} else {
				maxHeight = Math.min(testHeight, context.getUsedHeight());
			}
		}

		// Final pass on this flow itself, with balancing off and the found height plus the search
		// tolerance.
		context.reset();
		context.setMaxHeight(maxHeight + 0.01f);
		context.setBalancing(false);

		fillFrame(context);

		return new LayoutOutcome.Pending<>(context);
	}

	private FlowFragment fillFrame(LayoutContext context) throws OfficeException {
		// A null line from a chain that is not exhausted means the next element does not fit, so
		// the loop stops. A null line from an exhausted chain ends the loop through the condition.
		while (hasRemainingContent() && !context.isFull()) {
			LayoutChain layout = getChain();

			LayoutOutcome<? extends FlowLine, FlowFragment> out = layout.layoutEntry(context);

			if (out instanceof LayoutOutcome.Finished) {
				return out.getFinished();
			}

			FlowLine line = out.getPending();

			if (line != null) {
				context.addLine(line);
				continue;
			} else if (!layout.isExhausted()) {
				break;
			}
		}

		return null;
	}

	public Section getSection() {
		return section;
	}

	/**
	 * NEXT_PAGE, EVEN_PAGE and ODD_PAGE breaks start a new page; any other break type does not.
	 */
	public boolean startsNewPage() {
		switch (section.getBreakType()) {
		case NEXT_PAGE:
		case EVEN_PAGE:
		case ODD_PAGE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Adapts a ContentSource for the cursor; each getDefinition call asks the source for an
	 * element through createElement.
	 */
	private static class SectionBlock implements SectionSource<FlowElement> {
		private ContentSource source;

		public SectionBlock(ContentSource source) {
			this.source = source;
		}

		@Override
		public FlowElement getDefinition() {
			return source.createElement();
		}

	}
}
