package com.solvalio.pdf.content.operators.processing;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.GraphicsStateOperation;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.TextOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.List;

/**
 * Walks a list of operations without painting, keeping the element state current ("q"/"Q" and
 * every GraphicsStateOperation), and hands each element, form XObject and other operation to the
 * subclass.
 */
public abstract class ContentProcessor
{
	protected ElementState state;
	private final ArrayDeque<ElementState> saved = new ArrayDeque<ElementState>();

	/**
	 * Starts with the page's crop box as clip.
	 */
	public ContentProcessor(Rectangle2D cropBox)
	{
		state = new ElementState();
		state.clip = cropBox;
	}

	public ContentProcessor(ElementState initialState)
	{
		state = initialState;
	}

	/**
	 * The state the walk has reached.
	 */
	public ElementState getGraphicsState()
	{
		return state;
	}

	public void process(List<Operation> operations) throws PDFException
	{
		for (Operation op : operations) {
			if (op instanceof SaveStateOperator)
				saved.push(state.copy());
			else if (op instanceof RestoreStateOperator) {
				if (!saved.isEmpty())
					state = saved.pop();
			} else if (op instanceof GraphicsStateOperation)
				((GraphicsStateOperation) op).applyToState(state);

			if (op instanceof ContentElement)
				handleElement((ContentElement) op);
			else if (op instanceof XObjectOperator)
				handleXObject((XObjectOperator) op);
			else
				handleOperation(op);
		}
	}

	/**
	 * Text that paints nothing (render mode 3, invisible, or 7, clip only) is left out of editing.
	 */
	protected boolean isIgnored(TextOperator text)
	{
		int mode = state.textState.renderMode;
		return mode == 3 || mode == 7;
	}

	/**
	 * A painted path, image or text; the state is the one it paints with.
	 */
	protected void handleElement(ContentElement element) throws PDFException
	{
	}

	protected void handleXObject(XObjectOperator xObject) throws PDFException
	{
	}

	/**
	 * Any other operation, after its effect on the state.
	 */
	protected void handleOperation(Operation operation) throws PDFException
	{
	}
}
