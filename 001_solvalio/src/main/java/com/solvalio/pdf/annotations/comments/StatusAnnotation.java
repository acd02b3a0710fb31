package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Redaction;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.appearance.DefaultAppearance;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A Redact annotation: marks areas (quadrilaterals of text, or its rectangle) whose content is removed when
 * the redaction is applied; the areas are then filled with the fill colour (/IC) or the overlay (/RO).
 */
public class StatusAnnotation extends Annotation2 implements Redaction {

	/**
	 * Rollover is kept only in memory and never written to the dictionary.
	 */
	private boolean rollover;
	/**
	 * The font object is held only here; /DA keeps just its base name, so this is null unless it
	 * was set or copied to this instance.
	 */
	private PdfFont overlayFont;

	public StatusAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/** A new redaction of text quadrilaterals (PDF space). */
	public StatusAnnotation(IPDFPage page, DocumentResourceManager resourceManager, List<Point2D[]> quads) {
		this(resourceManager, quads);
		setPage(page);
	}

	public StatusAnnotation(DocumentResourceManager resourceManager, List<Point2D[]> quads) {
		super("Redact", resourceManager);
		// The rectangle is the area the quadrilaterals cover. When putQuadPoints returns null, the
		// rectangle is empty.
		Rectangle2D r = putQuadPoints(quads);
		setPdfRect(r == null ? new Rectangle2D.Double() : r);
	}

	/** A new redaction of an area (PDF space). */
	public StatusAnnotation(DocumentResourceManager resourceManager, Rectangle2D area) {
		super("Redact", resourceManager);
		setPdfRect(area);
	}

	@Override
	protected Annotation2 newCopy() {
		return new StatusAnnotation(pageHeight, resourceManager);
	}

	@Override
	public Color getFillColor() {
		return internalColor;
	}

	public void setFillColor(Color c) {
		setInternalColor(c);
	}

	/** The redacted areas in PDF space: the quadrilaterals, or the rectangle when there are none. */
	public List<Shape> getVectorShapes() throws PDFException {
		List<Shape> shapes = new ArrayList<Shape>();
		PdfObject q = dictionary.get("QuadPoints");
		// Fewer than 8 numbers fall back to the rectangle; trailing numbers short of a whole
		// quadrilateral are ignored.
		if (q instanceof PdfArray && ((PdfArray) q).size() >= 8) {
			PdfArray a = (PdfArray) q;
			for (int i = 0; i + 7 < a.size(); i += 8) {
				// QuadPoints run lower left, lower right, upper left, upper right for text
				GeneralPath p = new GeneralPath();
				p.moveTo(a.get(i).doubleValue(), a.get(i + 1).doubleValue());
				p.lineTo(a.get(i + 2).doubleValue(), a.get(i + 3).doubleValue());
				// Taking the upper right before the upper left keeps the edges from crossing;
				// array order would trace a bow tie.
				p.lineTo(a.get(i + 6).doubleValue(), a.get(i + 7).doubleValue());
				p.lineTo(a.get(i + 4).doubleValue(), a.get(i + 5).doubleValue());
				p.closePath();
				shapes.add(p);
			}
		} else {
			// bounds is in page space, with y down, so the PDF y is pageHeight - maxY: a page
			// height of 792 with y 100 and height 50 gives 642.
			shapes.add(new Rectangle2D.Double(bounds.getX(), pageHeight - bounds.getMaxY(), bounds.getWidth(), bounds.getHeight()));
		}
		return shapes;
	}

	/** The redacted areas in page space (y down). */
	@Override
	public Shape getShape() {
		GeneralPath all = new GeneralPath();
		try {
			AffineTransform flip = new AffineTransform(1, 0, 0, -1, 0, pageHeight);
			for (Shape s : getVectorShapes())
				all.append(flip.createTransformedShape(s), false);
		} catch (PDFException e) {
			ErrorLogger.log(e);
			// On failure, the rectangle stands in so there is still a shape to hit-test and draw.
			return bounds;
		}
		return all;
	}

	/** True while the mouse is over one of the redacted areas. */
	public boolean isRollover() {
		return rollover;
	}

	public void setRollover(boolean rollover) {
		this.rollover = rollover;
	}

	public List<Shape> getImageShapes() throws PDFException {
		return getVectorShapes();
	}

	/**
	 * Draws what stays of the redacted areas into the page content: the overlay stream (/RO), or the areas
	 * filled with the fill colour.
	 */
	public void applyRedaction(IPDFDocument document, PdfDictionary pageDict, PdfResources resources, List<Operation> ops) throws PDFException {
		PdfObject ro = dictionary.get("RO");
		PdfStream overlay;
		if (ro instanceof PdfStream) {
			overlay = (PdfStream) ro;
		} else {
			// Without /RO or a fill colour nothing is drawn, not even the overlay text.
			if (internalColor == null)
				return;
			float[] c = internalColor.getRGBColorComponents(null);
			StringBuilder sb = new StringBuilder();
			sb.append(n(c[0])).append(' ').append(n(c[1])).append(' ').append(n(c[2])).append(" rg ");
			// Points are made relative to the rectangle's lower-left corner in PDF space, which is
			// the origin of the BBox 0 0 w h.
			double ox = bounds.getX(), oy = pageHeight - bounds.getMaxY();
			for (Shape s : getVectorShapes()) {
				double[] pt = new double[6];
				for (java.awt.geom.PathIterator it = s.getPathIterator(null); !it.isDone(); it.next()) {
					int seg = it.currentSegment(pt);
					if (seg == java.awt.geom.PathIterator.SEG_CLOSE)
						sb.append("h ");
					else
						sb.append(n(pt[0] - ox)).append(' ').append(n(pt[1] - oy)).append(seg == java.awt.geom.PathIterator.SEG_MOVETO ? " m " : " l ");
				}
			}
			// A single fill paints all areas, using the nonzero winding rule.
			sb.append('f');
			overlay = new PdfStream();
			String text = getOverlayText();
			if (text != null && !text.isEmpty() && resourceManager != null) {
				// The overlay text in the standard font of /DA; size 0 fits it to the area (about half
				// an em a character), alignment 1 centres it and 2 puts it right.
				int code = FontEmbedder.getStandardFontCode(appearance().getFontName() == null ? "Helvetica" : appearance().getFontName());
				PdfDictionary fonts = new PdfDictionary(), res = new PdfDictionary();
				// A name unknown as a standard font, with a negative code, falls back to
				// Helvetica.
				fonts.put("F0", resourceManager.getFontCache().getStandardFont(code < 0 ? FontEmbedder.getStandardFontCode("Helvetica") : code, "WinAnsiEncoding").getReference());
				res.put("Font", fonts);
				overlay.put("Resources", res);
				// Each character counts as half an em: "REDACTED" is 4 ems, so a 100 x 20 box with
				// size 0 gets min(16, 25) = 16.
				double w = bounds.getWidth(), h = bounds.getHeight(), em = 0.5 * text.length();
				double size = getOverlayFontSize() > 0 ? getOverlayFontSize() : Math.min(h * 0.8, w / em);
				// Centred, that gives x = (100 - 64) / 2 = 18. A text wider than the box gives a
				// negative x, which is clamped to 0 below.
				double x = getOverlayTextAlignment() == 1 ? (w - em * size) / 2 : getOverlayTextAlignment() == 2 ? w - em * size : 0;
				float[] tc = (getOverlayTextColor() == null ? Color.BLACK : getOverlayTextColor()).getRGBColorComponents(null);
				// The baseline (h - 0.7 * size) / 2 centres the text's height: (20 - 11.2) / 2 =
				// 4.4.
				sb.append(" BT ").append(n(tc[0])).append(' ').append(n(tc[1])).append(' ').append(n(tc[2])).append(" rg /F0 ").append(n(size)).append(" Tf ")
						.append(n(Math.max(0, x))).append(' ').append(n((h - size * 0.7) / 2)).append(" Td ")
						.append('(').append(text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj ET");
			}
			overlay.put("BBox", com.solvalio.pdf.util.PdfConverter.toPdfArray(0, 0, bounds.getWidth(), bounds.getHeight()));
			// Characters outside ISO-8859-1 are encoded as '?'.
			overlay.setData(sb.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		}
		// For a stored /RO stream, this also writes /Type into that stream.
		overlay.put("Type", new PdfName("XObject"));
		drawIntoPage(overlay, pageDict, resources, ops);
	}

	/** The text shown over the area once redacted (/OverlayText), or null. */
	public String getOverlayText() {
		return getText("OverlayText");
	}

	public void setOverlayText(String text) {
		dictionary.put("OverlayText", text == null ? null : new PdfString(text));
	}

	/** The font of the overlay text, or null when none was set here. */
	public PdfFont getOverlayFont() {
		return overlayFont;
	}

	public void setOverlayFont(PdfFont font) {
		overlayFont = font;
		// Only the font name changes; the size and colour are written back as they are.
		writeAppearance(getOverlayFontSize(), getOverlayTextColor());
	}

	/** The overlay text size from /DA; 0 fits the text to the area. */
	public float getOverlayFontSize() {
		return appearance().getFontSize();
	}

	public void setOverlayFontSize(float size) {
		writeAppearance(size, getOverlayTextColor());
	}

	public float getOverlaySize() {
		return getOverlayFontSize();
	}

	public void setOverlaySize(float size) {
		setOverlayFontSize(size);
	}

	public Color getOverlayTextColor() {
		return appearance().getColor();
	}

	public void setOverlayTextColor(Color color) {
		writeAppearance(getOverlayFontSize(), color);
	}

	/** A redaction's text is its overlay text. */
	@Override
	public Color getTextColor() {
		return getOverlayTextColor();
	}

	public void setTextColor(Color color) {
		setOverlayTextColor(color);
	}

	public int getAlignHorizontal() {
		return getOverlayTextAlignment();
	}

	public void setAlignHorizontal(int alignment) {
		setOverlayTextAlignment(alignment);
	}

	/** The alignment of the overlay text (/Q): 0 left, 1 centre, 2 right. */
	public int getOverlayTextAlignment() {
		PdfObject q = dictionary.getDirect("Q");
		// Anything but a number reads as 0, which is left.
		return q instanceof PdfNumber ? ((PdfNumber) q).intValue() : 0;
	}

	public void setOverlayTextAlignment(int alignment) {
		dictionary.put("Q", new PdfNumber(alignment));
	}

	/** True when the overlay text is repeated to fill the area (/Repeat). */
	public boolean isOverlayTextRepeats() {
		PdfObject r = dictionary.getDirect("Repeat");
		return r instanceof PdfBoolean && ((PdfBoolean) r).booleanValue();
	}

	public void setOverlayTextRepeats(boolean repeat) {
		dictionary.put("Repeat", new PdfBoolean(repeat));
	}

	private DefaultAppearance appearance() {
		return new DefaultAppearance(dictionary, null, resourceManager, null);
	}

	/** Writes /DA from the overlay font, a size and a colour. */
	private void writeAppearance(float size, Color color) {
		DefaultAppearance old = appearance();
		// The font name is the set font's base name, else the name in /DA, else Helv.
		String font = overlayFont != null ? overlayFont.getBaseName() : old.getFontName() != null ? old.getFontName() : "Helv"; //$NON-NLS-1$
		StringBuilder da = new StringBuilder();
		if (color != null) {
			float[] c = color.getRGBColorComponents(null);
			// A null colour leaves the colour operator out of /DA.
			da.append(n(c[0])).append(' ').append(n(c[1])).append(' ').append(n(c[2])).append(" rg "); //$NON-NLS-1$
		}
		// A space would end a PDF name, so it is written as #20: "Times Roman" gives
		// /Times#20Roman. Size 0 is written as 0 Tf, which fits the text to the area.
		da.append('/').append(font.replace(" ", "#20")).append(' ').append(n(size)).append(" Tf"); //$NON-NLS-1$
		dictionary.put("DA", new PdfString(da.toString()));
	}

	/** The redacted areas in PDF space as one shape. */
	public Shape getPDFShape() throws PDFException {
		GeneralPath all = new GeneralPath();
		for (Shape s : getVectorShapes())
			all.append(s, false);
		return all;
	}

	/** True: the redaction covers its rectangle, not the quadrilaterals of text (/QuadPoints is dropped). */
	public void setAreaBased(boolean areaBased) {
		// false restores nothing; removed quadrilaterals stay removed.
		if (areaBased)
			dictionary.remove("QuadPoints");
	}

	/** Gives another redaction the colours, opacity and overlay settings of this one. */
	public void copySettingsTo(StatusAnnotation target) {
		target.setColor(getColor());
		target.setInternalColor(getInternalColor());
		target.setOpacity(getOpacity());
		target.setOverlayText(getOverlayText());
		// The font object is shared between the two redactions, not copied.
		target.overlayFont = overlayFont;
		// These three keys come straight from this dictionary; a key missing here is put as null
		// on the target.
		for (String key : new String[] { "DA", "Q", "Repeat" }) {
			PdfObject value = dictionary.getDirect(key);
			target.dictionary.put(key, value == null ? null : value.copy());
		}
	}
}
