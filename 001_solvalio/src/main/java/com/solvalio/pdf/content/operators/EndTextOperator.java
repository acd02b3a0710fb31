package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.objects.ContentWriter;

/**
 * Ends a text object ("ET"). Glyphs shown in a clipping render mode (4 to 7) since "BT" now
 * intersect the clip.
 */
public class EndTextOperator implements Operation
{
	public void apply(RenderContext g)
	{
		TextState ts = g.getGraphicsState().textState;
		// The clip is applied once and then cleared, so a later "ET" with no clipping glyphs clips
		// nothing more.
		if (ts.textClip != null) {
			g.clip(ts.textClip);
			ts.textClip = null;
		}
	}

	public void write(ContentWriter contentWriter)
	{
		contentWriter.writeOperator("ET");
	}

	public Operation copy()
	{
		return new EndTextOperator();
	}

	public String getOperator()
	{
		return "ET";
	}
}
