package com.solvalio.pdf.content.operators;

import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdfViewer.shading.ShadingPaint;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;

/**
 * Paints a shading over the current clip ("sh"), in the current user space.
 */
public class ShadingOperator implements ContentElement
{
	private final ShadingPaint shading;
	private final String name;

	public ShadingOperator(ShadingPaint shading, String name)
	{
		this.shading = shading;
		this.name = name;
	}

	/**
	 * Without a clip the whole device is painted.
	 */
	public void apply(final RenderContext g)
	{
		Shape clip = g.graphics.getClip();
		// Without a clip, the device bounds mapped back into user space give the area. A singular
		// transform (a scale of 0, say) paints nothing.
		if (clip == null) {
			try {
				clip = g.graphics.getTransform().createInverse().createTransformedShape(g.getDeviceBounds());
			} catch (NoninvertibleTransformException e) {
				return;
			}
		}
		final Shape area = clip;
		g.paintMasked(new Runnable()
		{
			public void run()
			{
				// Shadings are painted with the fill alpha.
				g.graphics.setComposite(g.getComposite(g.getGraphicsState().fillAlpha));
				g.graphics.setPaint(shading);
				g.graphics.fill(area);
			}
		});
	}

	public void write(ContentWriter contentWriter)
	{
		// Only the resource name is written; the shading object itself is not.
		contentWriter.writeName("sh", new PdfName(name));
	}

	public Operation copy()
	{
		return new ShadingOperator(shading, name);
	}

	/** The shading this operator paints. */
	public ShadingPaint getShading()
	{
		return shading;
	}

	public String getOperator()
	{
		return "sh";
	}
}
