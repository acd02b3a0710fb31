package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;

import java.awt.geom.AffineTransform;

/**
 * A Type 3 font: each glyph is a content stream (CharProcs) in glyph space, mapped to text space
 * by the FontMatrix. The content processor paints a glyph by running its stream with the font's
 * resources; widths are in glyph space in the Widths array.
 */
public class Type3Font extends SimpleFont {
	private final AffineTransform fontMatrix;
	private final PdfDictionary charProcs;
	private final PdfResources resources;
	private final IResourceManager resourceManager;

	public Type3Font(PdfDictionary fontDict, String fontName, GlyphMapping glyphMapping, float size,
			IResourceManager resourceManager, PdfResources pageResources, FontMetrics metrics) throws PDFException {
		super(fontName, glyphMapping, fontDict.getReference(), metrics);
		this.size = size;
		this.resourceManager = resourceManager;
		PdfObject m = fontDict.get("FontMatrix");
		// Only a six-number array is taken. Anything else gets the 1/1000 scale of glyph space
		// that other simple fonts use.
		if (m instanceof PdfArray && ((PdfArray) m).size() == 6) {
			double[] v = new double[6];
			for (int i = 0; i < 6; i++) {
				// getResolved lets array entries be indirect references.
				v[i] = ((PdfArray) m).getResolved(i).doubleValue();
			}
			fontMatrix = new AffineTransform(v);
		} else {
			fontMatrix = AffineTransform.getScaleInstance(0.001, 0.001);
		}
		PdfObject procs = fontDict.get("CharProcs");
		// Without CharProcs an empty dictionary stands in, so getCharProc returns null instead of
		// failing.
		charProcs = procs instanceof PdfDictionary ? (PdfDictionary) procs : new PdfDictionary();
		// The font's own Resources, with the resources of the content it is used in as fallback.
		resources = fontDict.get("Resources") instanceof PdfDictionary ? new PdfResources(fontDict, pageResources) : pageResources;
	}

	/** Glyph space to text space. */
	public AffineTransform getFontMatrix() {
		// This is a copy, so callers can't change the matrix the font measures with.
		return new AffineTransform(fontMatrix);
	}

	/** The resources the glyph streams use. */
	public PdfResources getResources() {
		return resources;
	}

	public IResourceManager getResourceManager() {
		return resourceManager;
	}

	/** The glyph stream of a code (by the glyph name the encoding gives it), or null. */
	public PdfStream getCharProc(int code) throws PDFException {
		String name = glyphMapping.getGlyphName(code);
		// A code with no glyph name, or a name without a proc, gives null.
		PdfObject proc = name == null ? null : charProcs.get(name);
		return proc instanceof PdfStream ? (PdfStream) proc : null;
	}

	/** The glyph-space width of the Widths array, mapped through the FontMatrix. */
	@Override
	public double getWidth(int code) {
		double w = metrics == null ? -1 : metrics.getWidth(code);
		// Only the x scale maps the width; shear and rotation entries of the FontMatrix are not
		// used. A width of 500 with [0.001 0 0 0.001 0 0] gives 0.5. A code outside Widths gives
		// 0, with no MissingWidth.
		return w < 0 ? 0 : w * fontMatrix.getScaleX();
	}
}
