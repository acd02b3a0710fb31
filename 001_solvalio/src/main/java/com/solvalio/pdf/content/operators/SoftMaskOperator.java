package com.solvalio.pdf.content.operators;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfViewer.colorspace.ColorSpaces;
import com.solvalio.pdfViewer.colorspace.PdfFunction;
import com.solvalio.pdfViewer.colorspace.PdfFunctions;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * The soft mask of an ExtGState (SMask): a Luminosity or Alpha mask drawn from a group XObject
 * in the space current at "gs", or no mask (/None). It exists only inside a "gs" operation,
 * which writes the resource name; so it writes nothing itself.
 */
public class SoftMaskOperator implements GraphicsStateOperation
{
	private final PdfDictionary softMask;
	private final XObjectDelegator group;

	/**
	 * @param softMask the SMask dictionary, or null for /None
	 */
	public SoftMaskOperator(PdfDictionary softMask, XObjectDelegator group)
	{
		this.softMask = softMask;
		this.group = group;
	}

	public PdfDictionary getSoftMask()
	{
		return softMask;
	}

	public XObjectDelegator getGroup()
	{
		return group;
	}

	/**
	 * The mask is drawn at once, as gray values over the device bounds; a mask that cannot be
	 * drawn masks nothing.
	 */
	public void apply(RenderContext g)
	{
		// /None clears the mask; softMaskBounds keeps its old value.
		if (softMask == null) {
			g.getGraphicsState().softMask = null;
			return;
		}
		try {
			Rectangle dev = g.getDeviceBounds();
			g.getGraphicsState().softMask = drawMask(g, dev);
			g.getGraphicsState().softMaskBounds = dev;
		} catch (PDFException | RuntimeException e) {
			ErrorLogger.log(e);
			g.getGraphicsState().softMask = null;
		}
	}

	private BufferedImage drawMask(RenderContext g, Rectangle dev) throws PDFException
	{
		// A missing S counts as Luminosity.
		boolean alpha = softMask.get("S") != null && softMask.get("S").isName("Alpha");
		BufferedImage img = new BufferedImage(dev.width, dev.height, BufferedImage.TYPE_INT_ARGB);
		RenderContext mc = new RenderContext(img);
		// For Luminosity the backdrop fills first, so areas the group leaves bare take the
		// backdrop's luminance. For Alpha they stay transparent and give 0.
		if (!alpha) {
			mc.graphics.setColor(backdrop());
			mc.graphics.fillRect(0, 0, dev.width, dev.height);
		}
		// Translate first, then the current transform: the group is drawn in the user space
		// current at "gs", with the device bounds' corner at pixel (0,0).
		mc.graphics.translate(-dev.x, -dev.y);
		mc.graphics.transform(g.graphics.getTransform());
		mc.initState();
		group.render(mc, new AffineTransform());
		mc.graphics.dispose();

		PdfObject tr = softMask.get("TR");
		// Without TR, or with Identity, values pass unchanged.
		PdfFunction transfer = tr == null || tr.isName("Identity") ? null : PdfFunctions.create(tr);
		BufferedImage mask = new BufferedImage(dev.width, dev.height, BufferedImage.TYPE_BYTE_GRAY);
		// Written straight into the gray raster. getRGB with scan width dev.width lists pixels in
		// the same order, so index i is one pixel in both.
		byte[] values = ((java.awt.image.DataBufferByte) mask.getRaster().getDataBuffer()).getData();
		int[] argb = img.getRGB(0, 0, dev.width, dev.height, null, 0, dev.width);
		for (int i = 0; i < argb.length; i++) {
			int p = argb[i];
			// Luminance weights are 0.3, 0.59 and 0.11: gray 128 gives 128, and pure red gives
			// 0.3.
			float v = alpha ? (p >>> 24) / 255f : (0.3f * ((p >> 16) & 0xFF) + 0.59f * ((p >> 8) & 0xFF) + 0.11f * (p & 0xFF)) / 255f;
			if (transfer != null)
				v = transfer.evaluate(new float[]{v})[0];
			// Clamped, as a transfer function may return values outside 0 to 1.
			values[i] = (byte) Math.round(Math.max(0, Math.min(1, v)) * 255);
		}
		return mask;
	}

	/**
	 * The BC entry in the group's colour space; black by default.
	 */
	private Color backdrop() throws PDFException
	{
		PdfObject bc = softMask.get("BC");
		PdfObject g = group.getDictionary().get("Group");
		PdfObject cs = g instanceof PdfDictionary ? ((PdfDictionary) g).get("CS") : null;
		// Black when there is no BC array or the group has no colour space.
		if (!(bc instanceof PdfArray) || cs == null)
			return Color.black;
		PdfArray a = (PdfArray) bc;
		float[] comps = new float[a.size()];
		for (int i = 0; i < comps.length; i++)
			comps[i] = (float) a.getResolved(i).doubleValue();
		float[] rgb = ColorSpaces.create(cs, group.getResources()).toRgb(comps);
		return new Color(rgb[0], rgb[1], rgb[2]);
	}

	public void applyToState(ElementState elementState)
	{
		elementState.softMask = this;
	}

	public void write(ContentWriter contentWriter)
	{
	}

	public Operation copy()
	{
		return new SoftMaskOperator(softMask, group);
	}

	public String getOperator()
	{
		return "SMask";
	}
}
