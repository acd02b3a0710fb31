package com.solvalio.pdf.content;

import com.solvalio.pdf.composite.BlendComposite;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.util.ArrayDeque;

/**
 * Where content operators paint: a Graphics2D (whose transform is the current transformation
 * matrix and whose clip is the current clip) plus the PDF graphics state and its save stack.
 */
public class RenderContext
{
	/**
	 * paintMasked swaps in the layer's graphics while it paints, so painting code must read this
	 * field each time rather than keep it.
	 */
	public Graphics2D graphics;

	private GraphicsState state = new GraphicsState();
	private final ArrayDeque<Saved> stack = new ArrayDeque<Saved>();
	private boolean printing;
	private AffineTransform baseTransform;
	private BufferedImage image;
	/** Saved states a "Q" may not pop: those saved outside the form being painted */
	private int floor;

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
		// Patterns are anchored here until initState takes a new base.
		baseTransform = graphics.getTransform();
	}

	public RenderContext(BufferedImage image)
	{
		this(image.createGraphics());
		this.image = image;
	}

	/**
	 * Starts a fresh graphics state for a new content stream; saved states are dropped. The
	 * transform at this point is the default user space that patterns are anchored to.
	 */
	public void initState()
	{
		state = new GraphicsState();
		stack.clear();
		floor = 0;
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
		// The live state object is pushed and work goes on in a copy, so "Q" brings back the very
		// object pushed.
		stack.push(new Saved(state, graphics.getTransform(), graphics.getClip()));
		state = state.copy();
	}

	/**
	 * "Q": pops what saveState pushed. An unbalanced "Q" is ignored, also inside a form.
	 */
	public void restoreState()
	{
		// Saves at or below the floor belong to the enclosing content, and a "Q" here leaves them
		// alone.
		if (stack.size() <= floor)
			return;
		// push and poll both work at the head of the deque, so this is the most recent save.
		Saved saved = stack.poll();
		state = saved.state;
		// The clip was recorded in the device space of the saved transform.
		graphics.setTransform(saved.transform);
		graphics.setClip(saved.clip);
	}

	/**
	 * Paints content (a form) in its own saved state: a "Q" it has too many cannot reach the
	 * states saved outside it, and a "q" it leaves open is closed after it.
	 */
	public void paintIsolated(Runnable content)
	{
		int outerFloor = floor;
		saveState();
		// The floor is raised after the save, so the form's own "Q" operators cannot pop this
		// isolating save.
		floor = stack.size();
		try {
			content.run();
		} finally {
			// Any "q" the form left open is closed first, while the floor still shields the outer
			// saves.
			while (stack.size() > floor)
				restoreState();
			// The floor has to be lowered before this last restore, or restoreState would refuse
			// to pop the isolating save.
			floor = outerFloor;
			restoreState();
		}
	}

	/**
	 * The colour space of the device painted on; sRGB for screens and RGB images.
	 */
	public ColorSpace getDisplayColorSpace()
	{
		GraphicsConfiguration gc = graphics.getDeviceConfiguration();
		// Graphics on no device (SVG output) have no configuration: sRGB.
		ColorSpace cs = gc == null ? ColorSpace.getInstance(ColorSpace.CS_sRGB) : gc.getColorModel().getColorSpace();
		// Any RGB device space is taken as sRGB.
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
		// Normal and Compatible need no blending, so plain source-over does them.
		if (state.blendMode == null || state.blendMode.getName().equals("Normal") || state.blendMode.getName().equals("Compatible"))
			return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		return new BlendComposite(state.blendMode, alpha);
	}

	/**
	 * Fills with the fill colour and fill alpha of the state.
	 */
	public void fill(final Shape shape)
	{
		paintMasked(new Runnable()
		{
			public void run()
			{
				// The composite is set on each paint because graphics may be a fresh layer that
				// has none.
				graphics.setComposite(getComposite(state.fillAlpha));
				graphics.setPaint(state.getFillColor().getPaint(baseTransform));
				graphics.fill(shape);
			}
		});
	}

	/**
	 * Strokes with the pen, stroke colour and stroke alpha of the state.
	 */
	public void stroke(final Shape shape)
	{
		paintMasked(new Runnable()
		{
			public void run()
			{
				graphics.setComposite(getComposite(state.strokeAlpha));
				graphics.setPaint(state.getStrokeColor().getPaint(baseTransform));
				graphics.setStroke(state.getStroke());
				graphics.draw(shape);
			}
		});
	}

	/**
	 * Runs a painting operation; under a soft mask it paints into a device-sized layer (through
	 * this context's graphics, with the same transform and clip) whose alpha the mask then scales
	 * before the layer goes onto the page.
	 */
	public void paintMasked(Runnable painting)
	{
		BufferedImage mask = state.softMask;
		if (mask == null) {
			painting.run();
			return;
		}
		Rectangle r = state.softMaskBounds;
		Graphics2D main = graphics;
		// The layer covers only the mask bounds, in device pixels.
		BufferedImage layer = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D lg = layer.createGraphics();
		lg.setRenderingHints(main.getRenderingHints());
		// The translate comes first so the device pixel (r.x, r.y) lands at (0, 0) of the layer
		// under the current transform.
		lg.translate(-r.x, -r.y);
		lg.transform(main.getTransform());
		lg.setClip(main.getClip());
		graphics = lg;
		try {
			painting.run();
		} finally {
			// The main graphics is put back even when painting throws.
			graphics = main;
			lg.dispose();
		}
		int[] argb = layer.getRGB(0, 0, r.width, r.height, null, 0, r.width);
		// The mask must be backed by bytes, one gray byte per pixel, and be as wide and high as
		// softMaskBounds, since its bytes are indexed like the layer's pixels.
		byte[] m = ((DataBufferByte) mask.getRaster().getDataBuffer()).getData();
		for (int i = 0; i < argb.length; i++)
			argb[i] = (argb[i] & 0xFFFFFF) | (((argb[i] >>> 24) * (m[i] & 0xFF) / 255) << 24);
		layer.setRGB(0, 0, r.width, r.height, argb, 0, r.width);
		AffineTransform t = main.getTransform();
		// The layer is already in device pixels, so it is drawn without the user transform, which
		// is then set back.
		main.setTransform(new AffineTransform());
		main.setComposite(AlphaComposite.SrcOver);
		main.drawImage(layer, r.x, r.y, null);
		main.setTransform(t);
	}

	/**
	 * The part of the device painted on: the whole image, or the clip on other devices.
	 */
	public Rectangle getDeviceBounds()
	{
		if (image != null)
			return new Rectangle(0, 0, image.getWidth(), image.getHeight());
		GraphicsConfiguration gc = graphics.getDeviceConfiguration();
		Shape clip = graphics.getClip();
		// Graphics on no device (SVG output) are bounded by their clip alone.
		if (gc == null)
			return clip == null ? new Rectangle() : graphics.getTransform().createTransformedShape(clip).getBounds();
		Rectangle dev = gc.getBounds();
		return clip == null ? dev : dev.intersection(graphics.getTransform().createTransformedShape(clip).getBounds());
	}
}
