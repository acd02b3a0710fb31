package com.solvalio.pdfProcess;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.fonts.sources.ResourceFont;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.PdfFont;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfProcess.support.EditStream;
import com.solvalio.pdfProcess.content.PageGraphicsDevice;
import com.solvalio.pdfProcess.content.PageFontMetrics;
import com.solvalio.pdfProcess.content.TextUtil;
import com.solvalio.pdfProcess.content.StandardFont;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.text.Bidi;
import java.text.CharacterIterator;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is the PDFGraphics class which can be obtained for a particular PDFPage
 * through the PDFPage.createGraphics() method. It allows the caller to use the
 * java.awt.Graphics and Graphics2D methods to draw to a PDFPage. The
 * SetTextRenderMode method lets the graphics object to be set to fill or stroke
 * text. The Font Metrics used when drawing text is affected by the Graphics
 * object that is used for the PDFPage.
 * 
 */
public class PDFGraphics extends Graphics2D {

	/**
	 * The PDFPage associated with this PDFGraphics object.
	 */
	private PDFPage page;

	/**
	 * Local graphics state.
	 */
	private EditStream graphicsState;

	/**
	 * Device that allows us to find ourselves a fitting GraphicsConfiguration.
	 */
	private PageGraphicsDevice device;

	/**
	 * The Font for the page.
	 */
	private Font font;

	/**
	 * Default stroke for PDFGraphics.
	 */
	private static Stroke defaultStroke;

	/**
	 * The current stroke for this object.
	 */
	private Stroke stroke;

	/**
	 * The current clipping area for this object.
	 */
	private Area clipArea;

	/**
	 * The current color for this object.
	 */
	private Color color;

	/**
	 * The current background color for this object.
	 */
	private Color background;

	/**
	 * The current painter for this object.
	 */
	private Paint paint;

	/**
	 * Rendering hints.
	 */
	private RenderingHints renderingHints;

	/**
	 * The current transform for this object.
	 */
	private AffineTransform transform;

	/**
	 * The standard Helvetica font at size 12.
	 */
	public final static Font HELVETICA = new StandardFont(2, 0, 12);

	/**
	 * The standard Courier font at size 12.
	 */
	public final static Font COURIER = new StandardFont(0, 0, 12);

	/**
	 * The standard Times Roman font at size 12.
	 */
	public final static Font TIMESROMAN = new StandardFont(1, 0, 12);

	/**
	 * The standard Symbol font at size 12.
	 */
	public final static Font SYMBOL = new StandardFont(4, 0, 12);

	/**
	 * The standard ZapfDingbats font at size 12.
	 */
	public final static Font ZAPFDINGBATS = new StandardFont(3, 0,
			12);

	/**
	 * The default font for the PDFGraphics object.
	 */
	private static Font defaultFont = HELVETICA;

	/**
	 * Text Render Mode: Fill text.
	 */
	public static final int TEXT_RENDER_FILL = 0;

	/**
	 * Text Render Mode: Stroke text.
	 */
	public static final int TEXT_RENDER_STROKE = 1;
	
	/**
	 * Text Render Mode: same value as TEXT_RENDER_STROKE.
	 */
	public static final int TEXT_RENDER_OUTLINE = 1;

	/**
	 * Text Render Mode: Fill and Stroke text.
	 */
	public static final int TEXT_RENDER_FILL_AND_STROKE = 2;

	/**
	 * Text Render Mode: Make it invisible.
	 */
	public static final int TEXT_RENDER_NO_TEXT = 3;

	/**
	 * Text Render Mode: Fill text and clip.
	 */
	public static final int TEXT_RENDER_FILL_AND_CLIP = 4;

	/**
	 * Text Render Mode: Fill and stroke text and clip.
	 */
	public static final int TEXT_RENDER_FILL_AND_STROKE_AND_CLIP = 5;

	public static final int TEXT_RENDER_CLIP = 6;

	/**
	 * The current text render mode, PDFGraphics.TEXT_RENDER_FILL by default.
	 */
	private int mode = TEXT_RENDER_FILL;

	/**
	 * The image compression used for drawn images, null unless set.
	 */
	private ImageCompression imageCompression;
	
	/**
	 * Blend mode names for setBlendMode, spelled as the PDF blend modes.
	 */
	public final static String BLEND_NORMAL = "Normal";
	public final static String BLEND_MULTIPLY = "Multiply";
	public final static String BLEND_SCREEN = "Screen";
	public final static String BLEND_OVERLAY = "Overlay";
	public final static String BLEND_DARKEN = "Darken";
	public final static String BLEND_LIGHTEN = "Lighten";
	public final static String BLEND_COLORDODGE = "ColorDodge";
	public final static String BLEND_COLORBURN = "ColorBurn";
	public final static String BLEND_HARDLIGHT = "HardLight";
	public final static String BLEND_SOFTLIGHT = "SoftLight";
	public final static String BLEND_DIFFERENCE = "Difference";
	public final static String BLEND_EXCLUSION = "Exclusion";

	/**
	 * Creates a Graphics object to draw to a PDFPage. The page is the page to
	 * draw to. This is initialized automatically when the CreateGraphics method
	 * is called for a PDFPage.
	 * 
	 * @param page
	 * @param graphicsState
	 */
	PDFGraphics(PDFPage page, EditStream graphicsState) {
		this.page = page;
		this.graphicsState = graphicsState;
		// Page dimensions are truncated to int for the device, so 612.5 becomes 612.
		device = new PageGraphicsDevice((int) ObjectUtils.getPageWidth(page),
				(int) ObjectUtils.getPageHeight(page));
		font = HELVETICA;
		color = Color.black;
		background = Color.white;
		paint = color;
		transform = new AffineTransform();
		// Created once and shared by every instance; draw compares strokes to it by identity, so
		// it must not be replaced once set.
		if (defaultStroke == null)
			defaultStroke = new BasicStroke();
		stroke = defaultStroke;
		renderingHints = new RenderingHints(null);
		Rectangle2D rect = new Rectangle2D.Double(0, 0,
				ObjectUtils.getPageWidth(page), ObjectUtils
						.getPageHeight(page));
		// Initial clip is the whole page rectangle, in page space.
		clipArea = new Area(rect);
	}

	/**
	 * Adds the given hints to the current rendering hints.
	 * 
	 * @param hints
	 */
	public void addRenderingHints(Map<?, ?> hints) {
		// The map is wrapped in new RenderingHints and merged, so existing keys not in the map are
		// kept.
		renderingHints.add(new RenderingHints((Map) hints));
	}

	/**
	 * Fill a rectangle with the background color.
	 */
	public void clearRect(int x, int y, int width, int height) {
		fillShape(new Rectangle2D.Double(x, y, width, height),
				background, 0, 0, transform);
	}

	/**
	 * Clip the page content to the given shape.
	 */
	public void clip(Shape s) {
		Area new_clip = new Area(s);
		// The clip is kept in page space, already transformed. Later changes to the transform do
		// not move it, and intersecting means clip can only shrink the area.
		new_clip = new_clip.createTransformedArea(transform);
		new_clip.intersect(clipArea);
		clipArea = new_clip;
	}

	/**
	 * Clip the page content to the given rectangle.
	 */
	public void clipRect(int x, int y, int width, int height) {
		Area new_area = new Area(new Rectangle2D.Double(x, y, width, height));
		new_area = new_area.createTransformedArea(transform);
		new_area.intersect(clipArea);
		clipArea = new_area;
	}

	/**
	 * This method is defined and intended to copy an area of the page to
	 * another part of the page. We will leave it an undefined no-op.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		// Not supported on a PDF page.
	}

	/**
	 * Creates a new PDFGraphics object that is exactly like this one.
	 */
	public Graphics create() {
		// The copy shares this object's page and graphicsState, so composite, blend mode and text
		// render mode set on either one affect both.
		PDFGraphics gfx = new PDFGraphics(page, graphicsState);
		gfx.font = font;
		gfx.stroke = stroke;
		gfx.color = color;
		gfx.paint = paint;
		gfx.background = background;
		// Sharing is harmless because clip and setClip always assign a new Area rather than change
		// this one.
		gfx.clipArea = clipArea;
		// Rendering hints are the same object, not a copy, so hints put on the copy are seen here
		// as well.
		gfx.renderingHints = renderingHints;
		// Cloned because rotate, scale, shear, translate and transform change the transform in
		// place.
		gfx.transform = (AffineTransform) transform.clone();
		gfx.mode = mode;
		return gfx;
	}

	/**
	 * Removes the references to the objects that the PDFGraphics uses, so that
	 * they can be garbage collected.
	 */
	public void dispose() {
		// After dispose, drawing and clip calls reach null fields and throw NullPointerException.
		page = null;
		font = null;
		color = null; 
		background = null;
		paint = null;
		clipArea = null;
	}

	/**
	 * Does nothing.
	 */
	public void finalize() {
	}

	/**
	 * Draws the shape using the currently set Stroke and Color. This should
	 * have the same effect as setting the color and calling the stroke with the
	 * shape.
	 */
	public void draw(Shape s) {
		// A stroke other than the shared default is turned into its outline and filled, so width,
		// caps, joins and dashes come out exactly. Only the default stroke goes to the page's own
		// stroking. The test is by identity, which setStroke makes reliable.
		if (stroke != defaultStroke)
			fillShape(stroke.createStrokedShape(s), paint, 0, 0, transform);
		else
			strokeShape(s, paint, 0, 0, transform);
	}

	/**
	 * Draws the arc as if the ellipse of the arc was drawn with the draw
	 * method. The angle units are in degrees.
	 */
	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		draw(new Arc2D.Double(x, y, width, height, startAngle, arcAngle,
				Arc2D.OPEN));
	}

	/**
	 * Draws a filled glyph vector.
	 */
	public void drawGlyphVector(GlyphVector gv, float x, float y) {
		fillShape(gv.getOutline(x, y), paint, 0, 0, transform);
	}

	/**
	 * Draws an image on the PDFPage with the given x, y position. The
	 * BufferedImageOp op is used as a filter on the image before it is drawn.
	 */
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// A null destination makes the op create a new image for the result.
		img = op.filter(img, null);
		drawImage(img, x, y, null);
	}

	/**
	 * Draws an image at the origin with the given transform concatenated to
	 * the current transform.
	 */
	public boolean drawImage(Image i, AffineTransform xForm, ImageObserver obs) {
		// xForm is concatenated on the right, so it applies to image coordinates before the
		// current transform. The old transform is restored after the draw.
		AffineTransform newXform = new AffineTransform(transform);
		newXform.concatenate(xForm);
		AffineTransform oldXform = transform;
		transform = newXform;
		boolean result = drawImage(i, 0, 0, obs);
		transform = oldXform;
		return result;
	}

	/**
	 * Draws an image on the PDFPage with the given x, y position and
	 * background color.
	 */

	public boolean drawImage(Image i, int x, int y, Color bgcolor,
			ImageObserver observer) {
		try {
			// Only an AlphaComposite carries an alpha to the page; any other composite is drawn
			// with null alpha.
			if (graphicsState.getComposite() instanceof AlphaComposite) {
				float alpha = ((AlphaComposite) graphicsState.getComposite()).getAlpha();
				// Width and height 0 are passed when the caller gave no size.
				drawClippedImage(i, x, y, 0, 0, bgcolor, transform, imageCompression, alpha);
			} else {
				drawClippedImage(i, x, y, 0, 0, bgcolor, transform, imageCompression, null);
			}
		} catch (PDFException e) {
			// Graphics2D methods cannot declare PDFException, so it is rethrown unchecked. Only
			// the message is kept.
			throw new RuntimeException(e.getMessage());
		}
		return false;
	}

	private void drawClippedImage(Image i, int x, int y, int width, int height, Color bgcolor,
			AffineTransform localImageTransform, ImageCompression compression, Float alpha) throws PDFException {
		// The page holds one clip for every graphics object on it, so this object's clip is pushed
		// before each draw.
		page.setClip(clipArea);
		page.drawImage(i, x, y, width, height, bgcolor, localImageTransform, compression, alpha);
	}

	/**
	 * Draws a string to the PDF file.
	 * 
	 * @param str -
	 * @param f -
	 * @param embolden -
	 *            true if the text should be drawn bold
	 * @param paint -
	 * @param x -
	 * @param y -
	 * @param transform -
	 * @param reverseBidi -
	 *            true if reverse text
	 * @exception PDFException
	 */
	private void showText(String str, Font f, boolean embolden, Paint paint, double x, double y,
			AffineTransform transform, boolean reverseBidi) throws PDFException {
		page.setClip(clipArea);

		// Only PDF fonts get emboldening and bidi reversal. Other fonts are drawn without those
		// flags.
		if (f instanceof PdfFont) {
			page.drawStyledText(str, (PdfFont) f, embolden, paint, x, y, transform, reverseBidi);
		} else {
			page.drawText(str, f, paint, x, y, transform);
		}
	}

	private void fillShape(Shape shape, Paint paint, double x, double y, AffineTransform transform) {

		try {
			page.setClip(clipArea);
			page.fillShape(shape, paint, x, y, transform);	
		} catch (PDFException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	private void strokeShape(Shape shape, Paint paint, double x, double y, AffineTransform transform) {

		try {
			page.setClip(clipArea);
			page.strokeShape(shape, paint, x, y, transform);
		} catch (PDFException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Draws an image on the PDFPage with the given x, y position.
	 */
	public boolean drawImage(Image i, int x, int y, ImageObserver observer) {
		return drawImage(i, x, y, null, observer);
	}

	/**
	 * Draws the image into the box given by the position, width and height
	 * parameters.
	 */
	public boolean drawImage(Image i, int x, int y, int width, int height,
			Color bgcolor, ImageObserver observer) {
		try {
			if (graphicsState.getComposite() instanceof AlphaComposite) {
				float alpha = ((AlphaComposite) graphicsState.getComposite()).getAlpha();
				drawClippedImage(i, x, y, width, height, bgcolor, transform, imageCompression, alpha);
			} else {
				drawClippedImage(i, x, y, width, height, bgcolor, transform, imageCompression, null);
			}
		} catch (PDFException e) {
			throw new RuntimeException(e.getMessage());
		}
		return true;
	}

	/**
	 * Draws an image scaled to the width and height on the PDFPage with the
	 * given x, y position.
	 */
	public boolean drawImage(Image i, int x, int y, int width, int height,
			ImageObserver observer) {
		return drawImage(i, x, y, width, height, null, observer);
	}

	/**
	 * Draws the portion of the image given by the source corners sx1, sy1, sx2,
	 * sy2 into the area given by the destination corners dx1, dy1, dx2, dy2.
	 * 
	 * @param i
	 * @param dx1
	 * @param dy1
	 * @param dx2
	 * @param dy2
	 * @param sx1
	 * @param sy1
	 * @param sx2
	 * @param sy2
	 * @param bgcolor
	 * @param observer
	 * @return boolean
	 */
	public boolean drawImage(Image i, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor,
			ImageObserver observer) {
		BufferedImage srcImage = null;
		if (i instanceof BufferedImage) {
			BufferedImage bufferedImage = (BufferedImage) i;
			// Source corners are inclusive, so sx1 = 10 and sx2 = 19 give a 10 pixel wide region.
			// The sub-image is only used when the far corner lies inside the image.
			if (sx2 < bufferedImage.getWidth()
					&& sy2 < bufferedImage.getHeight()) {
				srcImage = bufferedImage.getSubimage(sx1, sy1, sx2 - sx1 + 1,
						sy2 - sy1 + 1);
			}
		}
		if (srcImage == null) {
			// Otherwise the region is drawn into an ARGB buffer of the same inclusive size.
			srcImage = new BufferedImage(sx2 - sx1 + 1, sy2 - sy1 + 1,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = srcImage.createGraphics();
			// Src copies source pixels and their alpha unchanged rather than blending over the
			// empty buffer.
			g2d.setComposite(AlphaComposite.Src);
			g2d.drawImage(i, 0, 0, sx2 - sx1 + 1, sy2 - sy1 + 1, sx1, sy1, sx2,
					sy2, bgcolor, observer);
		}
		try {
			// Destination corners are inclusive as well: dx1 = 0 and dx2 = 99 give a width of 100.
			drawClippedImage(srcImage, dx1, dy1, dx2 - dx1 + 1, dy2 - dy1 + 1, bgcolor, transform,
					imageCompression, null);
		} catch (PDFException e) {
			throw new RuntimeException(e.getMessage());
		}
		return true;
	}

	/**
	 * Draws the portion of the image given by the sx1, sy1, sx2, sy2 corners
	 * into the area given by the dx1, dy1, dx2, dy2 corners.
	 */
	public boolean drawImage(Image i, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		return drawImage(i, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null,
				observer);
	}

	/**
	 * Draws a line using the current Stroke and Color.
	 */
	public void drawLine(int x1, int y1, int x2, int y2) {
		draw(new Line2D.Double(x1, y1, x2, y2));
	}

	/**
	 * Draws the outline of an oval.
	 */
	public void drawOval(int x, int y, int width, int height) {
		// A full ellipse is drawn as a 360 degree open arc.
		draw(new Arc2D.Double(x, y, width, height, 0, 360, Arc2D.OPEN));
	}

	/**
	 * Draws the outline of a polygon.
	 */
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	/**
	 * Draws a series of connected lines using the current stroke. Unlike
	 * drawPolygon, it doesn't connect the first point to the last.
	 */
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		// Each segment is drawn as its own line, and fewer than 2 points draw nothing.
		for (int i = 0; i < nPoints - 1; i++)
			drawLine(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
	}

	/**
	 * Draws an rectangle using the current Stroke and Color.
	 */
	public void drawRect(int x, int y, int width, int height) {
		draw(new Rectangle(x, y, width, height));
	}

	/**
	 * Draws a RenderableImage
	 * 
	 * @param img
	 * @param xForm
	 */
	public void drawRenderableImage(RenderableImage img, AffineTransform xForm) {
		// Renders the image into an ARGB buffer of its size and draws that with the given transform
		BufferedImage im = new BufferedImage((int) img.getWidth(), (int) img
				.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = im.createGraphics();
		g2d.drawRenderedImage(img.createDefaultRendering(), null);
		drawRenderedImage(im, xForm);
	}

	/**
	 * Draws a RenderedImage
	 * 
	 * @param img
	 * @param xForm
	 */
	public void drawRenderedImage(RenderedImage img, AffineTransform xForm) {
		Image ii = null;
		if (img instanceof Image) {
			ii = (Image) img;
		} else {
			// A RenderedImage that is not an Image is copied into a new raster and wrapped as a
			// non-premultiplied BufferedImage.
			WritableRaster rs = img.copyData(null);
			ii = new BufferedImage(img.getColorModel(), rs, false, null);
		}

		AffineTransform tempxForm = transform;

		// With no xForm the image is drawn with the current transform unchanged. The transform is
		// restored afterwards either way.
		if (xForm != null) {
			// Concatenate current transform with this transform
			AffineTransform newXform = new AffineTransform(transform);
			newXform.concatenate(xForm);
			transform = newXform;
		}

		drawImage(ii, 0, 0, null);

		transform = tempxForm;
	}

	/**
	 * Draws a round rectangle with the given size and corner radii
	 */
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth,
			int arcHeight) {
		draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth,
				arcHeight));
	}

	/**
	 * Draws a string to the PDFPage in the current graphics Color. If the Color
	 * is changed before this method is called, it will be displayed in the new
	 * color.
	 * 
	 * @param s
	 * @param x
	 * @param y
	 */
	public void drawString(String s, float x, float y) {
		if (s == null)
			return;
		try {
			// Plain strings are always passed with bidi reversal on.
			showText(s, font, false, paint, x, y, transform, true);
		} catch (PDFException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Draws a string to the PDFPage in the current graphics Color.
	 */
	public void drawString(String s, int x, int y) {
		drawString(s, (float) x, (float) y);
	}

	/**
	 * Draws the text of an AttributedCharacterIterator run by run, applying
	 * its font, size, weight, posture, family, foreground, underline and
	 * strikethrough attributes and its bidirectional runs.
	 */
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		// put the iterator's characters into a StringBuffer
		StringBuffer strBuf = new StringBuffer(iterator.getEndIndex()
				- iterator.getBeginIndex());
		// All characters are gathered first so each segment can be cut out by index.
		for (char c = iterator.first(); c != CharacterIterator.DONE; c = iterator
				.next())
			strBuf.append(c);

		// Rewinds the iterator, since Bidi and the segment loop read it from its start.
		iterator.first();
		Font oldFont = font;
		Color oldColor = color;
		Paint oldPaint = paint;

		// Attributes we care to get out of this
		Set<AttributedCharacterIterator.Attribute> keys = new HashSet<AttributedCharacterIterator.Attribute>();
		// Segments break wherever any of these attributes changes value.
		keys.add(TextAttribute.FONT);
		keys.add(TextAttribute.SIZE);
		keys.add(TextAttribute.WEIGHT);
		keys.add(TextAttribute.POSTURE);
		keys.add(TextAttribute.FAMILY);
		keys.add(TextAttribute.FOREGROUND);
		keys.add(TextAttribute.UNDERLINE);
		keys.add(TextAttribute.STRIKETHROUGH);
		keys.add(TextAttribute.BIDI_EMBEDDING);

		// Overall run direction of the text
		Boolean run_direction = (Boolean) iterator
				.getAttribute(TextAttribute.RUN_DIRECTION);
		// For right to left text the bidi runs are drawn last to first. With 3 runs, runInd 0, 1,
		// 2 gives runInd2 2, 1, 0.
		boolean rtl = TextAttribute.RUN_DIRECTION_RTL.equals(run_direction);

		// Go through the runs of text we have
		Bidi bidi = new Bidi(iterator);
		for (int runInd = 0; runInd < bidi.getRunCount(); runInd++) {
			// start on the last bidirectional run if it is all right to left
			// text
			final int runInd2 = rtl ? bidi.getRunCount() - runInd - 1 : runInd;
			// Bidi indices start at 0, while iterator indices start at the begin index, so the
			// begin index is added.
			final int runStart = bidi.getRunStart(runInd2)
					+ iterator.getBeginIndex(), runLimit = bidi
					.getRunLimit(runInd2)
					+ iterator.getBeginIndex();
			// odd levels are right to left
			boolean runMarkedRtl = (bidi.getRunLevel(runInd2) % 2) != 0;

			// right to left runs are walked backwards from their limit
			if (runMarkedRtl)
				iterator.setIndex(runLimit);
			else
				iterator.setIndex(runStart);

			// A right to left run starts at its limit, and each pass steps back one character so
			// the attributes are read at the segment's last character.
			while (true) {
				// step back onto the last character of the segment
				if (runMarkedRtl)
					iterator.setIndex(iterator.getIndex() - 1);
				// The attribute segment is clamped to the current bidi run.
				int segStart = Math.max(iterator.getRunStart(keys), runStart);
				int segLimit = Math.min(iterator.getRunLimit(keys), runLimit);

				boolean addedBold = false;
				Font newFont = null;
				FontRenderContext frc = null;

				if (iterator.getAttribute(TextAttribute.FONT) != null) {
					// the font is literally on the iterator
					newFont = (Font) iterator.getAttribute(TextAttribute.FONT);
					// apply a posture to the font
					Float posture = (Float) iterator
							.getAttribute(TextAttribute.POSTURE);
					if ((posture != null)
							&& (posture != TextAttribute.POSTURE_REGULAR)) {
						if (newFont instanceof PdfFont) {
							// italicize by shearing the font
							AffineTransform oblique = new AffineTransform();
							// With a posture of 0.2 the shear factor is -0.2.
							double gain = -1.0;
							oblique.shear(gain * posture.doubleValue(), 0.0);
							newFont = ((PdfFont) newFont).transformed(oblique);
						} else {
							// add the italic style to the font
							newFont = newFont
									.deriveFont(Font.ITALIC | newFont.getStyle());
						}
					}
				} else {
					// build the font from the other attributes, starting from
					// the default font
					newFont = defaultFont;

					// apply a font family
					if (iterator.getAttribute(TextAttribute.FAMILY) != null) {
						String family = (String) iterator
								.getAttribute(TextAttribute.FAMILY);
						newFont = new Font(family, newFont.getStyle(), newFont
								.getSize());
					}

					// apply a font size
					if (iterator.getAttribute(TextAttribute.SIZE) != null)
						newFont = newFont.deriveFont(((Float) iterator
								.getAttribute(TextAttribute.SIZE)).floatValue());

					// apply a weight to the font
					if (iterator.getAttribute(TextAttribute.WEIGHT) != null) {
						Float weight = (Float) iterator
								.getAttribute(TextAttribute.WEIGHT);
						if (TextAttribute.WEIGHT_BOLD.equals(weight)
								|| TextAttribute.WEIGHT_DEMIBOLD.equals(weight)
								|| TextAttribute.WEIGHT_EXTRABOLD.equals(weight)
								|| TextAttribute.WEIGHT_HEAVY.equals(weight)
								|| TextAttribute.WEIGHT_ULTRABOLD.equals(weight)) {
							// There are several kinds of bold, though they are
							// all bold
							newFont = newFont.deriveFont(Font.BOLD);
							addedBold = true;
						}
					}

					// apply a posture to the font
					if (iterator.getAttribute(TextAttribute.POSTURE) != null) {
						if (TextAttribute.POSTURE_OBLIQUE.equals(iterator
								.getAttribute(TextAttribute.POSTURE)))
							newFont = newFont.deriveFont(Font.ITALIC);
					}
				}

				// prepare the new font
				setFont(newFont);

				// Construct the color so we apply it to the string
				if (iterator.getAttribute(TextAttribute.FOREGROUND) != null)
					setColor((Color) iterator
							.getAttribute(TextAttribute.FOREGROUND));
				else
					setColor(oldColor);

				// Bold weight on a font that is not bold is emboldened when
				// drawing
				String subString = strBuf.substring(segStart
						- iterator.getBeginIndex(), segLimit
						- iterator.getBeginIndex());
				// Emboldening is asked for only when the weight is the WEIGHT_BOLD constant itself
				// and the font is not already bold.
				boolean emboldenFontBecauseYouWantItToBeBold = false;
				Object weight = iterator.getAttribute(TextAttribute.WEIGHT);
				if ((weight != null) && (weight == TextAttribute.WEIGHT_BOLD)
						&& (!newFont.isBold())) {
					emboldenFontBecauseYouWantItToBeBold = true;
				}

				// Captured before x moves on, so the text, underline and strikethrough of this
				// segment all start at the same point.
				float drawX = x;
				int stringWidth = 0;
				stringWidth = getFontMetrics().stringWidth(subString);

				boolean reverseASCII = false;
				// Fonts with reversed encoding or visual order already hold glyphs in display
				// order, so layout measuring is skipped for them.
				if (font instanceof PdfFont) {
					DocFontResource descriptor = ((PdfFont) font)
							.getDescriptor();
					if (descriptor != null) {
						ResourceFont jbFont = descriptor.getResourceFont();
						if (jbFont != null) {
							if (jbFont.isReversedEncoding() || jbFont.isVisualOrder()) {
								reverseASCII = true;
							}
						}
					}
				}
				try {
					if (reverseASCII) {
						Object embedded = iterator
								.getAttribute(TextAttribute.BIDI_EMBEDDING);
						// For such fonts a BIDI_EMBEDDING of -1 reverses the segment characters
						// before drawing.
						if ((embedded instanceof Integer)
								&& (((Integer) embedded).intValue() == -1)) {
							StringBuilder reversedBuffer = new StringBuilder();
							for (int i = subString.length() - 1; i >= 0; i--)
								reversedBuffer.append(subString.charAt(i));
							subString = reversedBuffer.toString();
						}
					}
					Font currentFont = font;
					if (runMarkedRtl && !reverseASCII) {
						// measure the right to left text with a text layout
						if (TextUtil.needsTextLayout(subString)) {
							if (emboldenFontBecauseYouWantItToBeBold
									&& !currentFont.isBold()) {
								currentFont = font.deriveFont(font.getStyle()
										| Font.BOLD);
							}

							// Right to left text that needs layout is measured with a TextLayout.
							// The advance is truncated to an int for the x advance and the line
							// length.
							TextLayout layout = new TextLayout(subString,
									currentFont, getFontRenderContext());
							stringWidth = (int) layout.getAdvance();
						}
					}
					showText(subString, currentFont,
							emboldenFontBecauseYouWantItToBeBold, paint, drawX, y,
							transform, runMarkedRtl);
				} catch (PDFException e) {
					throw new RuntimeException(e.getMessage());
				}

				// see if we need an underline
				if ((iterator.getAttribute(TextAttribute.UNDERLINE) != null)
						&& iterator.getAttribute(TextAttribute.UNDERLINE) == TextAttribute.UNDERLINE_ON) {
					// Caps, joins and dashes come from the current stroke when it is a BasicStroke;
					// any other stroke uses the defaults.
					BasicStroke currentStroke = getStroke() instanceof BasicStroke ? (BasicStroke) getStroke() : new BasicStroke();
					// Line thickness scales with the font: a 24 point font gives 2, or 3 when
					// bold.
					float size = (newFont.getSize2D() / 12);
					if ((addedBold) || (newFont.isBold()))
						size *= 1.5f;

					BasicStroke story = new BasicStroke(size, currentStroke
							.getEndCap(), currentStroke.getLineJoin(),
							currentStroke.getMiterLimit(), currentStroke
									.getDashArray(), currentStroke
									.getDashPhase());
					// The underline sits one descent below the baseline. The render context is
					// created once and reused by the strikethrough.
					float descent = newFont.getLineMetrics(subString,
							frc = (frc != null ? frc : getFontRenderContext()))
							.getDescent();

					fillShape(story.createStrokedShape(new Line2D.Float(drawX, y
							+ descent, drawX + stringWidth, y + descent)),
							paint, 0, 0, transform);
				}

				// see if we need to strikethrough
				if ((iterator.getAttribute(TextAttribute.STRIKETHROUGH) != null)
						&& iterator.getAttribute(TextAttribute.STRIKETHROUGH) == TextAttribute.STRIKETHROUGH_ON) {
					BasicStroke currentStroke = getStroke() instanceof BasicStroke ? (BasicStroke) getStroke() : new BasicStroke();
					float size = (newFont.getSize2D() / 12);
					if ((addedBold) || (newFont.isBold()))
						size *= 1.5f;

					BasicStroke story = new BasicStroke(size, currentStroke
							.getEndCap(), currentStroke.getLineJoin(),
							currentStroke.getMiterLimit(), currentStroke
									.getDashArray(), currentStroke
									.getDashPhase());
					float ascent = newFont.getLineMetrics(subString,
							frc = (frc != null ? frc : getFontRenderContext()))
							.getAscent();
					// The strikethrough sits a quarter of the ascent above the baseline: an ascent
					// of 10 puts it 2.5 above.
					ascent /= 4;
					
					fillShape(story.createStrokedShape(new Line2D.Float(drawX, y
							- ascent, drawX + stringWidth, y - ascent)), paint,
							0, 0, transform);
				}

				// now move the iterator past the drawn segment
				if (runMarkedRtl)
					iterator.setIndex(segStart);
				else
					iterator.setIndex(segLimit);

				// note the advance of the X draw coordinate
				x += stringWidth;

				// stop at the end of the run
				if ((iterator.getIndex() == runLimit)
						|| (iterator.getIndex() == runStart))
					break;
			}
		}
		// The font, colour and paint changed per segment are restored.
		setFont(oldFont);
		setColor(oldColor);
		setPaint(oldPaint);
	}

	/**
	 * Draws a string to the PDFPage with the AttributedCharacterIterator, with
	 * the given x, y position.
	 */
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		drawString(iterator, (float) x, (float) y);
	}

	/**
	 * Fills a shape with the paint as the fill pattern.
	 */
	public void fill(Shape s) {
		fillShape(s, paint, 0, 0, transform);
	}

	/**
	 * Fills part of an ellipse with the paint as the fill pattern using arc
	 * mode. The bounding box is x, y, width, height, the start angle is
	 * startAngle and the angle extent is arcAngle.
	 */
	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		// PIE closes the arc through the centre, giving a filled wedge.
		fillShape(new Arc2D.Double(x, y, width, height, startAngle, arcAngle,
				Arc2D.PIE), paint, 0, 0, transform);
	}

	/**
	 * Fills an oval with the paint as the fill pattern.
	 */
	public void fillOval(int x, int y, int width, int height) {

		fillShape(new Arc2D.Double(x, y, width, height, 0, 360, Arc2D.OPEN),
				paint, 0, 0, transform);
	}

	/**
	 * Fills a polygon with the paint as the fill pattern.
	 */
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		fillShape(new Polygon(xPoints, yPoints, nPoints), paint, 0, 0, transform);
	}

	/**
	 * Fills a rectangle with the paint as the fill pattern.
	 */
	public void fillRect(int x, int y, int width, int height) {
		fillShape(new Rectangle2D.Double(x, y, width, height), paint, 0, 0,
				transform);
	}

	/**
	 * Fills a round rectangle with the given shape and fill pattern.
	 */
	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		fillShape(new RoundRectangle2D.Double(x, y, width, height, arcWidth,
				arcHeight), paint, 0, 0, transform);
	}

	/**
	 * Gets the background color the PDFPage is using.
	 */
	public Color getBackground() {
		return background;
	}

	/**
	 * Returns the current clip in user space.
	 */
	public Shape getClip() {
		Shape s = null;
		try {
			// Maps the page-space clip back through the inverse of the current transform. A
			// transform that cannot be inverted, such as a scale of 0, makes this throw.
			s = clipArea.createTransformedArea(transform.createInverse());
		} catch (NoninvertibleTransformException e) {
			throw new RuntimeException("Error");
		}
		return s;
	}

	/**
	 * Returns the bounding rectangle of the current clip in user space.
	 */
	public Rectangle getClipBounds() {
		Rectangle r = null;
		try {
			r = clipArea.createTransformedArea(transform.createInverse()).getBounds();
		} catch (NoninvertibleTransformException e) {
			throw new RuntimeException("Error");
		}
		return r;
	}

	/**
	 * Gets the current color in PDFGraphics.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * Get the current composite.
	 */
	public Composite getComposite() {
		return graphicsState.getComposite();
	}

	/**
	 * Gets the device GraphicsConfiguration for this PDFPage.
	 */
	public GraphicsConfiguration getDeviceConfiguration() {
		return device.getDefaultConfiguration();
	}

	/**
	 * Gets the current Font for this PDFPage.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Returns the FontMetrics for the given font. This is FontMetrics for PDF
	 * type fonts.
	 */
	public FontMetrics getFontMetrics(Font f) {
		// Standard and PDF fonts carry their own metrics. Other fonts are measured with a context
		// built from the current transform.
		if (f instanceof StandardFont) {
			return ((StandardFont) f).getMetrics();
		} else if (f instanceof PdfFont) {
			return ((PdfFont) f).getMetrics();
		} else {
			return new PageFontMetrics(f, new FontRenderContext(transform, true,
					true));
		}
	}

	/**
	 * Gets the rendering context of the GFX object needed to render fonts.
	 */
	public FontRenderContext getFontRenderContext() {
		// Built again on every call, so it always reflects the current transform, with
		// antialiasing and fractional metrics on.
		return new FontRenderContext(transform, true, true);
	}

	/**
	 * Gets the current paint.
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * Get the value for a rendering hint.
	 */
	public Object getRenderingHint(RenderingHints.Key key) {
		return renderingHints.get(key);
	}

	/**
	 * Returns an object that contains rendering hints.
	 */
	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	/**
	 * Gets the current Stroke object used in the PDFGraphics object.
	 */
	public Stroke getStroke() {
		return stroke;
	}

	/**
	 * Gets the current transform.
	 */
	public AffineTransform getTransform() {
		// Returns a copy, so callers cannot change this object's transform through it.
		return (AffineTransform) transform.clone();
	}

	/**
	 * Returns true if the given rectangle intersects the shape.
	 */
	public boolean hit(Rectangle rect, Shape text, boolean onStroke) {
		Rectangle2D s = new Rectangle2D.Double(rect.getX(), rect.getY(), rect
				.getWidth(), rect.getHeight());
		// The rectangle is tested directly against the shape; neither the transform nor onStroke
		// is applied.
		return text.intersects(s);
	}

	/**
	 * Concatenates a rotation to the current transformation matrix.
	 */
	public void rotate(double theta) {
		AffineTransform a = new AffineTransform();
		a.setToRotation(theta);
		// Concatenation applies the rotation to user coordinates before the existing transform, as
		// Graphics2D specifies.
		transform.concatenate(a);
	}

	/**
	 * Concatenates a rotation around the point x, y to the current transform.
	 */
	public void rotate(double theta, double x, double y) {
		AffineTransform a = new AffineTransform();
		a.setToRotation(theta, x, y);
		transform.concatenate(a);
	}

	/**
	 * Concatenates a scale to the current transformation matrix.
	 */
	public void scale(double sx, double sy) {
		AffineTransform a = new AffineTransform();
		a.setToScale(sx, sy);
		transform.concatenate(a);
	}

	/**
	 * Sets the background color for the PDFPage. This color to fill when doing
	 * clearRect.
	 */
	public void setBackground(Color c) {
		background = c;
	}

	/**
	 * Sets the clipping to the x, y, width, height rectangle.
	 */
	public void setClip(int x, int y, int width, int height) {
		// Replaces the clip instead of intersecting with it, and stores it in page space like clip
		// does.
		this.clipArea = new Area(new Rectangle2D.Double(x, y, width, height))
				.createTransformedArea(transform);
	}

	/**
	 * Sets the clipping area to be the shape, or the crop box if the shape is
	 * null.
	 */
	public void setClip(Shape clip) {
		if (clip == null) {
			// With no shape the clip resets to the page's crop box. The constructor starts from
			// the page width and height instead.
			clip = new Area(page.getCropBox());
		}
		clipArea = new Area(clip).createTransformedArea(transform);
	}

	/**
	 * Sets the current drawing color to be the color given.
	 */
	public void setColor(Color c) {
		// Setting a colour also replaces any non-colour paint.
		color = c;
		paint = c;
	}

	/**
	 * Sets the Composite for the Graphics2D context.
	 */
	public void setComposite(Composite comp) {
		// Stored in the shared graphicsState, where the image drawing calls read the alpha from
		// it.
		graphicsState.setComposite(comp);
	}

	/**
	 * Sets the font that is used when the drawString method is called. Also the
	 * graphics object that is used in conjunction with the font affects the
	 * FontMetrics for the particular font.
	 * 
	 * @param font
	 */
	public void setFont(Font font) {
		this.font = font;
		// Null falls back to Helvetica, so font is never null while drawing.
		if (this.font == null)
			this.font = HELVETICA;
	}

	/**
	 * Sets the Paint attribute for the Graphics2D context.
	 */
	public void setPaint(Paint p) {
		// A null paint is ignored. A non-Color paint leaves the colour field as it was.
		if (p == null)
			return;
		paint = p;
		if (p instanceof Color)
			color = (Color) p;
	}

	/**
	 * Does nothing.
	 */
	public void setPaintMode() {
	}

	/**
	 * Sets the value of a rendering hint.
	 */
	public void setRenderingHint(RenderingHints.Key key, Object value) {
		renderingHints.put(key, value);
	}

	/**
	 * Replaces the values of all preferences for the rendering algorithms with
	 * the specified hints.
	 */
	public void setRenderingHints(Map<?, ?> hints) {
		// Clears first, so hints not in the map are dropped. Copies made by create share this
		// object.
		renderingHints.clear();
		renderingHints.putAll(hints);
	}

	/**
	 * Sets the current Stroke to be the Stoke that is passed as a parameter.
	 */
	public void setStroke(Stroke s) {
		// Null, or any stroke equal to the default, is mapped to the shared default instance so
		// the identity test in draw picks the page's stroking for it.
		if (s == null || s.equals(defaultStroke))
			this.stroke = defaultStroke;
		else
			this.stroke = s;
	}

	/**
	 * Sets the current transform to be the AffineTransform given as a
	 * parameter.
	 */
	public void setTransform(AffineTransform Tx) {
		// Copied so later in-place concatenation does not alter the caller's object.
		transform = new AffineTransform(Tx);
	}

	/**
	 * Does nothing. XOR mode is not supported.
	 * 
	 * @param c
	 */
	public void setXORMode(Color c) {
		// does nothing
	}

	/**
	 * Concatenates a shearing transformation to the current transformation
	 * matrix.
	 */
	public void shear(double shx, double shy) {
		AffineTransform a = new AffineTransform();
		a.setToShear(shx, shy);
		transform.concatenate(a);
	}

	/**
	 * Concatenates the given transformation to the current transformation.
	 */
	public void transform(AffineTransform Tx) {
		transform.concatenate(Tx);
	}

	/**
	 * Translates the transformation by tx, ty.
	 */
	public void translate(double tx, double ty) {
		transform.concatenate(new AffineTransform(1, 0, 0, 1, tx, ty));
	}

	/**
	 * Translates the transformation by x, y.
	 */
	public void translate(int x, int y) {
		translate((double) x, (double) y);
	}

	/**
	 * Null unless set; passed with every image this object draws.
	 */
	public ImageCompression getImageCompression() {
		return imageCompression;
	}

	public void setImageCompression(ImageCompression imageCompression) {
		this.imageCompression = imageCompression;
	}

	/**
	 * Sets the text render mode for the Graphics object
	 * 
	 * @param mode
	 */
	public void setTextRenderMode(int mode) {
		graphicsState.setTextRenderMode(mode);
	}

	public void setBlendMode(String sBlendMode) throws PDFException {
		// The page is passed with the mode, and PDFException is passed through unwrapped.
		graphicsState.setBlendMode(sBlendMode, page);
	}

	public int getTextRenderMode() {
		return graphicsState.getTextRenderMode();
	}

	/**
	 * Return the document associated with this PDFGraphics
	 * 
	 * @return the document of the page
	 */
	public PDFDocument getDocument() {
		return page.getDocument();
	}
	
	public PDFPage getPage() {
		return page;
	}
}
