package com.solvalio.textflow;

import com.solvalio.office.OfficeException;
import com.solvalio.textflow.content.AnchoredElement;
import com.solvalio.textflow.content.FlowResult;
import com.solvalio.textflow.elements.FlowElement;
import com.solvalio.textflow.elements.Flowable;
import com.solvalio.textflow.RenderException;

/**
 * Walks the block cursor, turning elements into lines for a layout context.
 */
public class LayoutChain implements Flowable {
	BlockCursor<FlowElement> cursor;

	public LayoutChain(BlockCursor<FlowElement> cursor) {
		this.cursor = cursor;
	}

	protected FlowElement currentElement() throws FlowException, RenderException {
		if (cursor.hasCurrent()) {
			FlowElement element = cursor.skipToValid();

			// Anchored elements are wrapped so their layout can move the shared cursor afterwards.
			if (element instanceof AnchoredElement && ((AnchoredElement) element).getAnchor() != null)
				return new ContinuationElement(cursor);
			else
				return element;
		}

		return null;
	}

	protected boolean hasMoreElements() throws FlowException, RenderException {
		return !isExhausted();
	}

	@Override
	public LayoutChain clone() {
		return new LayoutChain(cursor.clone());
	}

	@Override
	public boolean isExhausted() {
		return !cursor.hasCurrent();
	}

	/**
	 * @return the cursor
	 */
	public BlockCursor<FlowElement> getCursor() {
		return cursor;
	}

	/**
	 * @param cursor
	 *            the cursor to set
	 */
	public void setCursor(BlockCursor<FlowElement> cursor) {
		this.cursor = cursor;
	}

	public LayoutOutcome<FlowLine, FlowFragment> layoutBlock(LayoutContext context) throws OfficeException {

		// In balancing mode the block is laid out twice, once for real and once on a clone
		// ignoring the last line gap.
		if (!context.isBalancing()) {
			// Render until block full
			return layoutLines(context);
		} else {
			// Lay out normally, then measure again on a copy of the chain without the last line gap.
			context.setBalancing(false);
			// The clone is taken before the real pass so the second measurement starts from the
			// same position.
			LayoutChain testFlow = clone();
			LayoutOutcome<FlowLine, FlowFragment> lineResult = layoutBlock(context);

			if (lineResult instanceof LayoutOutcome.Finished) {
				context.setBalancing(true);
				return lineResult;
			}

			FlowLine line = lineResult.getPending();

			if (line == null) {
				// Nothing was laid out.
				context.setBalancing(true);
				return lineResult;
			}

			// Ignore last line gap for measurement.
			context.setIgnoreLastGap(true);
			line = testFlow.layoutBlock(context).getPending();
			context.setIgnoreLastGap(false);
			if (line != null) {
				// The real line's height is reduced by the difference, so balancing measures
				// content without the trailing gap.
				lineResult.getPending().adjustHeight(line.getUsedHeight() - lineResult.getPending().getUsedHeight()); // Remove last line gap
			}

			// Balancing is turned back on before every return, since the caller's search loop
			// relies on it staying set.
			context.setBalancing(true);
			return lineResult;
		}
	}

	private LayoutOutcome<FlowLine, FlowFragment> layoutElements(FlowLine line) throws OfficeException {
		boolean lineEmpty = line.isLineEmpty();

		boolean currentElementJustFinished = true;

		// The loop continues only while the previous element finished and left anchored content,
		// keeping anchored runs on one line.
		while (hasMoreElements() && !line.isFull() && currentElementJustFinished) {
			FlowElement element = nextElement();

			LayoutOutcome<? extends FlowResult, ? extends FlowFragment> result = element.layout(line);

			// A continuation element worked on its own cursor, so this chain's cursor is moved to
			// where it stopped.
			if (element instanceof ContinuationElement)
				cursor.restoreFrom(((ContinuationElement) element).getCursor());

			if (result instanceof LayoutOutcome.Finished)
				return new LayoutOutcome.Finished<>(result.getFinished());

			FlowResult placed = result.getPending();

			if (placed != null) {
				line.addResult(placed);
				currentElementJustFinished = element.isExhausted() && element.hasAnchoredContent();
			} else if (!element.isExhausted()) {
				if (currentElementJustFinished) {
					// Make sure we get at least one element in the line, or we might get stuck:
					if (lineEmpty && !element.isAnchorPassDone()) {
						// A null pending line with an empty line tells the caller to retry rather
						// than place an empty line.
						return new LayoutOutcome.Pending<>(null);
					}
					return new LayoutOutcome.Pending<>(line);
				}
				break;
			}
		}

		// An empty line is reported as null so callers can tell that nothing was placed.
		if (line.isEmpty())
			line = null;

		return new LayoutOutcome.Pending<>(line);
	}

	private FlowElement nextElement() throws FlowException, RenderException {
		if (cursor.hasCurrent()) {
			FlowElement element = cursor.skipToValid();

			if (element instanceof AnchoredElement && ((AnchoredElement) element).getAnchor() != null)
				return new ContinuationElement(cursor, true);
			else
				return element;
		}

		return null;
	}

	private LayoutOutcome<FlowLine, FlowFragment> layoutLines(LayoutContext context) throws OfficeException {
		FlowLine line = context.createLine();

		while (hasMoreElements() && !line.isFull()) {

			FlowElement element = currentElement();

			// Lines holding anchored content get a trial pass on a copied line first so anchors
			// are known before final placement.
			if (element.hasAnchoredContent() && !element.isAnchorPassDone()) {
				// If we have anchored elements, lay out the whole line in a trial pass first.

				// Save original flow position.
				BlockCursor<FlowElement> originalCursor = this.cursor.clone();

				// Do first pass.
				LayoutOutcome<FlowLine, FlowFragment> lineResult = layoutElements(line.duplicate());

				if (lineResult instanceof LayoutOutcome.Finished) {
					// Reset to the beginning of the line and lay out the current element alone.
					this.cursor.restoreFrom(originalCursor);
					element = currentElement();
				} else {
					if (lineResult.getPending() == null) {
						// Nothing was placed on this line; go back unless only decorations were met.
						FlowElement e = originalCursor.skipToValid();
						// Decoration-only content is left consumed, so the loop does not return to
						// it again.
						if (!e.isDecorationOnly())
							this.cursor.restoreFrom(originalCursor);
					} else {
						// Continue to next line
						line = lineResult.getPending();
						continue;
					}

					break;
				}
			}

			LayoutOutcome<? extends FlowResult, ? extends FlowFragment> result = element.layout(line);

			if (element instanceof ContinuationElement)
				cursor.restoreFrom(((ContinuationElement) element).getCursor());

			if (result instanceof LayoutOutcome.Finished)
				return new LayoutOutcome.Finished<>(result.getFinished());

			FlowResult placed = result.getPending();

			if (placed != null) {
				line.addResult(placed);
			} else if (!element.isExhausted()) {
				break;
			}
		} // more elements.

		if (line.isEmpty())
			line = null;

		return new LayoutOutcome.Pending<>(line);
	}

	public LayoutOutcome<? extends FlowLine, FlowFragment> layoutEntry(LayoutContext context) throws OfficeException {
		return layoutBlock(context);
	}
}
