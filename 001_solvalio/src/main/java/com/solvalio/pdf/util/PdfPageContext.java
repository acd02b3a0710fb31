package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.settings.ImageCompression;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Draws into a new form XObject with a bounding box: its content stream and its own /Resources, to
 * which the XObjects and graphics states the drawing uses are added.
 */
public class PdfPageContext implements IconGraphics {

	/**
	 * The form XObject itself: its dictionary holds Type, Subtype, BBox and Resources, and its
	 * data holds the drawing operators.
	 */
	private final ContentWriter stream = new ContentWriter();
	/**
	 * The form's /Resources holds this same dictionary, so entries that addResource makes later
	 * are part of the form.
	 */
	private final PdfDictionary resources = new PdfDictionary();
	/**
	 * @param resourceManager the document's resources; the form keeps its own /Resources, to which
	 *            what the drawing uses is added
	 */
	public PdfPageContext(Rectangle2D bBox, IResourceManager resourceManager) {
		stream.put("Type", new PdfName("XObject"));
		stream.put("Subtype", new PdfName("Form"));
		stream.put("BBox", PdfConverter.toPdfArray(bBox.getMinX(), bBox.getMinY(), bBox.getMaxX(), bBox.getMaxY()));
		stream.put("Resources", resources);
	}

	/** The form XObject drawn into. */
	public ContentWriter getContentStream() {
		return stream;
	}

	/** Concatenates the transform to the current matrix ("cm"). */
	public void transform(AffineTransform at) {
		stream.writeTransform(at);
	}

	/**
	 * Adds an XObject to the resources under the given name, or a numbered variant of it when that
	 * name is taken by another, and returns the name.
	 */
	public String addXObject(PdfObject xObject, String name) throws PDFException {
		return addResource("XObject", xObject, name == null ? "Fm" : name);
	}

	/**
	 * Sets the constant alpha of fills and strokes that follow ("/GSn gs" with /ca and /CA); an
	 * SRC_OVER composite paints in the normal blend mode.
	 */
	public void setComposite(AlphaComposite composite, float alpha) {
		// Each call makes a new ExtGState, and addResource compares by identity, so every call
		// adds an entry (GS, GS1, GS2, ...).
		PdfDictionary gs = new PdfDictionary();
		gs.put("Type", new PdfName("ExtGState"));
		gs.put("ca", new PdfReal(alpha));
		gs.put("CA", new PdfReal(alpha));
		// Other rules write no /BM, so the blend mode in force stays.
		if (composite.getRule() == AlphaComposite.SRC_OVER)
			gs.put("BM", new PdfName("Normal"));
		try {
			stream.writeOperator("gs", new PdfName(addResource("ExtGState", gs, "GS")));
		} catch (PDFException e) {
			// If the resource cannot be added, no gs operator is written and what follows keeps
			// the alpha in force before.
			ErrorLogger.log(e);
		}
	}

	/** Sets the stroke colour ("RG"); null leaves it as it is. */
	public void setStrokeColor(Color color) {
		if (color == null)
			return;
		// RG takes three DeviceRGB components in 0..1; the colour's alpha is not written.
		float[] c = color.getRGBColorComponents(null);
		stream.writeNumbers("RG", new double[] { c[0], c[1], c[2] });
	}

	/** Sets the line width ("w"). */
	public void setLineWidth(float width) {
		stream.writeNumber("w", width);
	}

	/** Strokes the shape's outline ("S"). */
	public void stroke(Shape shape) {
		stream.writePath(shape, "S");
	}

	/** Makes the font available to the text that follows: adds it to the resources. */
	public void setFont(DocFontResource font) throws PDFException {
		addFontResource(font.getFontObject());
	}

	/** Adds a font to the resources ("F", "F1", ...) and returns its name; a font added before keeps its name. */
	public String addFontResource(PdfObject font) throws PDFException {
		return addResource("Font", font, "F");
	}

	/**
	 * Creates the category dictionary on first use, or replaces an entry that is not a dictionary.
	 */
	private String addResource(String category, PdfObject value, String prefix) throws PDFException {
		PdfObject cat = resources.get(category);
		if (!(cat instanceof PdfDictionary)) {
			cat = new PdfDictionary();
			resources.put(category, cat);
		}
		PdfDictionary dict = (PdfDictionary) cat;
		String name = prefix;
		// Tries prefix, prefix1, prefix2, ... until a name is free or already holds this very
		// object (==, not equals); the second distinct font is "F1".
		for (int i = 1; dict.get(name) != null && dict.get(name) != value; i++)
			name = prefix + i;
		// The same object added twice gets its earlier name back without a second entry.
		if (dict.get(name) == null)
			dict.put(name, value);
		return name;
	}

	/** The form XObject drawn into (the same as {@link #getContentStream()}). */
	public ContentWriter getContent() {
		return stream;
	}

	/** Sets the fill colour ("rg"); null leaves it as it is. */
	public void setFillColor(Color color) {
		if (color == null)
			return;
		float[] c = color.getRGBColorComponents(null);
		stream.writeNumbers("rg", new double[] { c[0], c[1], c[2] });
	}

	/** Fills the shape ("f"). */
	public void fill(Shape shape) {
		stream.writePath(shape, "f");
	}

	/** Fills and then strokes the shape ("B"). */
	public void fillAndStroke(Shape shape) {
		stream.writePath(shape, "B");
	}

	/** Sets line width, cap, join, miter limit and dash pattern of the strokes that follow. */
	public void setStroke(BasicStroke s) {
		stream.writeNumber("w", s.getLineWidth());
		// CAP_BUTT, ROUND and SQUARE map to PDF caps 0, 1 and 2, and JOIN_MITER, ROUND and BEVEL
		// to joins 0, 1 and 2; SQUARE and BEVEL fall to the last case.
		stream.writeInteger("J", s.getEndCap() == BasicStroke.CAP_BUTT ? 0 : s.getEndCap() == BasicStroke.CAP_ROUND ? 1 : 2);
		stream.writeInteger("j", s.getLineJoin() == BasicStroke.JOIN_MITER ? 0 : s.getLineJoin() == BasicStroke.JOIN_ROUND ? 1 : 2);
		stream.writeNumber("M", s.getMiterLimit());
		// A null dash array becomes an empty one, which in PDF means a solid line.
		stream.writeDash(s.getDashArray() == null ? new float[0] : s.getDashArray(), s.getDashPhase());
	}

	/**
	 * Draws the image into the unit square of the current space (as an image XObject is drawn):
	 * the image is encoded as the compression says (null: lossless, Flate) and added to the resources.
	 */
	public void drawImage(Image image, ImageCompression compression) throws PDFException {
		// Null compression is taken as new ImageCompression(0, 0).
		String name = addXObject(new TextFieldContext(image, compression != null ? compression : new ImageCompression(0, 0)), "Im");
		// q and Q around the Do give back the graphics state from before the XObject.
		stream.writeSave();
		stream.writeXObject(name);
		stream.writeRestore();
	}

	/** Draws the page into the unit square of the current space, as a form XObject. */
	public void drawPage(PdfPageReader page) throws PDFException {
		// toForm makes a new stream on each call, so drawing the same page twice adds two XObjects
		// (Pg, Pg1).
		String name = addXObject(page.toForm(), "Pg");
		stream.writeSave();
		stream.writeXObject(name);
		stream.writeRestore();
	}
}
