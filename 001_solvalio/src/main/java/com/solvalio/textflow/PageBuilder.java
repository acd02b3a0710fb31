package com.solvalio.textflow;

import com.solvalio.document.Section;
import com.solvalio.office.OfficeException;
import com.solvalio.pdfProcess.PDFDocument;

/**
 * Builds one page: appends it to the output and lets the section flow at the cursor fill it; a
 * flow that runs out leaves the rest of the page to the next section when that one is continuous.
 */
public class PageBuilder {
	private final BlockCursor<PageFlow> cursor;
	private final StateStore stateStore;

	public PageBuilder(BlockCursor<PageFlow> cursor, StateStore stateStore) {
		this.cursor = cursor;
		this.stateStore = stateStore;
	}

	public PlacedPage build(Section section, int pageNumber, PDFDocument document, boolean newSection, boolean continuous)
			throws OfficeException {
		// The cursor must hold a valid flow when build is called.
		PageFlow flow = cursor.skipToValid();
		PlacedPage page = flow.appendPage(section, pageNumber, document, false, stateStore);
		while (true) {
			LayoutOutcome<LayoutContext, FlowFragment> out = flow.layoutPage(page);
			// Each frame is committed right after layout. The section goes on when its flow is not
			// exhausted.
			page.commitFrame(flow.getSection(), !flow.isExhausted());
			// A finished outcome, such as a page break, ends the page and keeps its fragment
			// there.
			if (out instanceof LayoutOutcome.Finished) {
				page.addFragment(out.getFinished());
				return page;
			}
			// A flow with content left has filled the page, and the rest goes to the next page.
			if (!flow.isExhausted()) {
				return page;
			}
			flow.markFinished();
			PageFlow next = cursor.skipToValid();
			// The next section shares this page only if it does not start a new page and room is
			// left.
			if (next == null || next.startsNewPage() || page.getFreeHeight() <= 0) {
				return page;
			}
			flow = next;
		}
	}

	public BlockCursor<PageFlow> getBlockCursor() {
		return cursor;
	}
}
