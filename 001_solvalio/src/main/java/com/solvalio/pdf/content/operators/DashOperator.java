/*
 * Sets the line dash pattern and phase, passing them on to the render context, the element state
 * and the content writer. The constructor clamps a negative phase to zero and reduces a very large
 * one.
 */
package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;

public class DashOperator implements GraphicsStateOperation
{
	protected float[] dashArray;
	
	protected float phase;
	
	/**
	 * Threshold above which the phase is reduced modulo the pattern length.
	 */
	private final float MAX_PHASE = 2.6E08F;
	
	public DashOperator(float[] array, float offset)
	{
		dashArray = array;
		
		phase = offset < 0 ? 0 : offset;		
		// A very large phase is reduced to its remainder within one full dash cycle
		if (phase > MAX_PHASE) {
			if (dashArray != null) {
				float totalDashCount = 0;
				for (int i = 0; i < dashArray.length; i++)
					totalDashCount += dashArray[i];
				// An odd-length array repeats with dash and gap roles swapped, so one full cycle
				// is twice its sum. For example, {3} gives a cycle of 6, and {2, 1, 4} gives 14.
				if (dashArray.length % 2 == 1)
					totalDashCount *= 2;
				phase = phase % totalDashCount;
			}
		}
	}

	public void apply(RenderContext g)
	{
		g.setDash(dashArray, phase);
	}

	public void write(ContentWriter contentWriter)
	{
		// A null pattern is written as an empty array, which is the solid-line form.
		if (dashArray == null) {
			contentWriter.writeDash(new float [0], phase);
		} else {
			contentWriter.writeDash(dashArray, phase);
		}
		
	}

	public void applyToState(ElementState elementState)
	{
		elementState.dashPhase = phase;
		elementState.dashArray = dashArray;
		
	}
	
	
	public Operation copy()
	{
		return new DashOperator(dashArray, phase);
	}

	public String getOperator()
	{
		return "d";
	}
}
