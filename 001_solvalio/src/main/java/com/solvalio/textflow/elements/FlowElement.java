package com.solvalio.textflow.elements;

import com.solvalio.office.OfficeException;
import com.solvalio.textflow.FlowFragment;
import com.solvalio.textflow.FlowMeasure;
import com.solvalio.textflow.LayoutOutcome;
import com.solvalio.textflow.content.FlowResult;

/**
 * A block of content (a paragraph, a table, ...) as it is laid out: each call places as much of
 * what is left as fits the measure.
 */
public abstract class FlowElement implements Flowable {

	/**
	 * Places the next part of the element in the measure: pending with the placed result (null
	 * when nothing fits; the measure is then full), or finished with a fragment that ends the frame.
	 */
	public abstract LayoutOutcome<? extends FlowResult, ? extends FlowFragment> layout(FlowMeasure measure)
			throws OfficeException;

	/** Whether the element holds content anchored to it, which needs a trial pass. */
	public boolean hasAnchoredContent() {
		// By default there is no anchored content, so no trial pass is needed.
		return false;
	}

	public boolean isAnchorPassDone() {
		// True by default: with nothing anchored there is no pass to wait for.
		return true;
	}

	/** Whether the element only decorates (places nothing that takes room). */
	public boolean isDecorationOnly() {
		return false;
	}

	/** Whether filling may go on after this element placed nothing: only once it is used up. */
	public boolean canContinue() {
		return isExhausted();
	}

	@Override
	public abstract FlowElement clone();
}
