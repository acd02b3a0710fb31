package com.solvalio.pdf.content;

import com.solvalio.pdf.composite.BlendComposite;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

/**
 * Where content operators paint: a Graphics2D (whose transform is the current transformation
 * matrix and whose clip is the current clip) plus the PDF graphics state and its save stack.
 */
public class RenderContext
{
	public Graphics2D graphics;

	private GraphicsState state = new GraphicsState();
	private final ArrayDeque<Saved> stack = new ArrayDeque<Saved>();
	private boolean printing;
	private AffineTransform baseTransform;

	private static class Saved
	{
		final GraphicsState state;
		final AffineTransform transform;
		final Shape clip;

		Saved(GraphicsState state, AffineTransform transform, Shape clip)
		{
			this.state = state;
			this.transform = transform;
			this.clip = clip;
		}
	}

	public RenderContext(Graphics2D graphics)
	{
		this.graphics = graphics;
		baseTransform = graphics.getTransform();
	}

	public RenderContext(BufferedImage image)
	{
		this(image.createGraphics());
	}

	/**
	 * Starts a fresh graphics state for a new content stream; saved states are dropped. The
	 * transform at this point is the default user space that patterns are anchored to.
	 */
	public void initState()
	{
		state = new GraphicsState();
		stack.clear();
		baseTransform = graphics.getTransform();
	}

	public GraphicsState getGraphicsState()
	{
		return state;
	}

	/**
	 * "q": pushes the graphics state, the transform and the clip.
	 */
	public void saveState()
	{
		stack.push(new Saved(state, graphics.getTransform(), graphics.getClip()));
		state = state.copy();
	}

	/**
	 * "Q": pops what saveState pushed. An unbalanced "Q" is ignored.
	 */
	public void restoreState()
	{
		Saved saved = stack.poll();
		if (saved == null)
			return;
		state = saved.state;
		// The clip was recorded in the device space of the saved transform.
		graphics.setTransform(saved.transform);
		graphics.setClip(saved.clip);
	}

	/**
	 * The colour space of the device painted on; sRGB for screens and RGB images.
	 */
	public ColorSpace getDisplayColorSpace()
	{
		ColorSpace cs = graphics.getDeviceConfiguration().getColorModel().getColorSpace();
		return cs.getType() == ColorSpace.TYPE_RGB ? ColorSpace.getInstance(ColorSpace.CS_sRGB) : cs;
	}

	/**
	 * True on screen; false when printing or making output.
	 */
	public boolean isMainDisplay()
	{
		return !printing;
	}

	public void setPrinting(boolean printing)
	{
		this.printing = printing;
	}

	/**
	 * Intersects the clip with a shape in user space.
	 */
	public void clip(Shape shape)
	{
		graphics.clip(shape);
	}

	public void setDash(float[] dashArray, float phase)
	{
		state.dashArray = dashArray;
		state.dashPhase = phase;
	}

	public void setStrokeAlpha(float alpha)
	{
		state.strokeAlpha = alpha;
	}

	public void setFillAlpha(float alpha)
	{
		state.fillAlpha = alpha;
	}

	/**
	 * How paint with the given alpha meets the backdrop, under the blend mode of the state.
	 */
	public Composite getComposite(float alpha)
	{
		if (state.blendMode == null || state.blendMode.getName().equals("Normal") || state.blendMode.getName().equals("Compatible"))
			return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		return new BlendComposite(state.blendMode, alpha);
	}

	/**
	 * Fills with the fill colour and fill alpha of the state.
	 */
	public void fill(Shape shape)
	{
		graphics.setComposite(getComposite(state.fillAlpha));
		graphics.setPaint(state.getFillColor().getPaint(baseTransform));
		graphics.fill(shape);
	}

	/**
	 * Strokes with the pen, stroke colour and stroke alpha of the state.
	 */
	public void stroke(Shape shape)
	{
		graphics.setComposite(getComposite(state.strokeAlpha));
		graphics.setPaint(state.getStrokeColor().getPaint(baseTransform));
		graphics.setStroke(state.getStroke());
		graphics.draw(shape);
	}
}
