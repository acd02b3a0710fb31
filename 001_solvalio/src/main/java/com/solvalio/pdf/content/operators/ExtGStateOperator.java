/*
 * Applies a named extended graphics state resource as a list of stored operations. apply runs each
 * operation in order on the render context. applyToState records this operator as the element's
 * local state, then passes the state to those entries that are GraphicsStateOperation. write emits
 * only gs with the resource name.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;

import java.util.Vector;

public class ExtGStateOperator implements GraphicsStateOperation
{
	private Vector<Operation> states;
	private String resourceName;
	/**
	 * Stays false unless set by the three-argument constructor.
	 */
	private boolean transferFunction;
	
	public ExtGStateOperator(String resourceName, Vector<Operation> states)
	{
		this.resourceName = resourceName;
		this.states = states;
	}

	/**
	 * @param transferFunction whether the resource sets a transfer function (TR or TR2 other than Identity or Default)
	 */
	public ExtGStateOperator(String resourceName, Vector<Operation> states, boolean transferFunction)
	{
		this(resourceName, states);
		this.transferFunction = transferFunction;
	}

	public boolean hasTransferFunction()
	{
		return transferFunction;
	}

	public void apply(RenderContext g)
	{
		// Entries run in list order; an empty list leaves the context unchanged.
		for (int i = 0; i < states.size(); i++)
			states.get(i).apply(g);
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeName("gs", new PdfName(resourceName));
	}

	public Operation copy()
	{
		// The copy shares the same states vector.
		return new ExtGStateOperator(resourceName, states, transferFunction);
	}

	public void applyToState(ElementState elementState)
	{
		elementState.localState = this;
		for (int i = 0; i < states.size(); i++)
		{
			// Operations that are not GraphicsStateOperation still take part in rendering but are
			// skipped here.
			if (states.get(i) instanceof GraphicsStateOperation)
			{
				((GraphicsStateOperation) states.get(i)).applyToState(elementState);
			}
		}
	}

	public String getOperator()
	{
		return "gs";
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public Vector<Operation> getStates()
	{
		return states;
	}

}
