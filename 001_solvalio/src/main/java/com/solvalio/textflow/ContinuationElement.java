package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.textflow.content.FlowResult;
import com.solvalio.textflow.elements.FlowElement;

/**
 * Lays out anchored content on a copy of the chain's cursor, so that the chain can take up the
 * cursor where the anchored content left it ({@link #getCursor()}).
 */
public class ContinuationElement extends FlowElement {
	private final BlockCursor<FlowElement> cursor;
	private final boolean trialPass;

	public ContinuationElement(BlockCursor<FlowElement> cursor) {
		this(cursor, false);
	}

	public ContinuationElement(BlockCursor<FlowElement> cursor, boolean trialPass) {
		// The cursor is cloned, so layout here never moves the chain's own cursor. getCursor()
		// hands back this copy as far as it got.
		this.cursor = cursor.clone();
		this.trialPass = trialPass;
	}

	@Override
	public LayoutOutcome<? extends FlowResult, ? extends FlowFragment> layout(FlowMeasure measure) throws OfficeException {
		FlowElement element = cursor.skipToValid();
		if (element == null) {
			// Nothing valid is left at the cursor. A pending outcome with a null result lets
			// layout go on.
			return new LayoutOutcome.Pending<FlowResult, FlowFragment>(null);
		}
		return element.layout(measure);
	}

	public BlockCursor<FlowElement> getCursor() {
		return cursor;
	}

	@Override
	public boolean hasAnchoredContent() {
		return true;
	}

	@Override
	public boolean isAnchorPassDone() {
		// An element made for a trial pass reports its anchor pass as done.
		return trialPass;
	}

	@Override
	public boolean isExhausted() {
		// Exhausted once the copied cursor has no current element.
		return !cursor.hasCurrent();
	}

	@Override
	public ContinuationElement clone() {
		// The constructor clones the cursor again, so a clone and its original advance
		// independently.
		return new ContinuationElement(cursor, trialPass);
	}
}
