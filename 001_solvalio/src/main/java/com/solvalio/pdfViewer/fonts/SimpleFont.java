package com.solvalio.pdfViewer.fonts;

import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdfViewer.fonts.encoding.GlyphMapping;

/**
 * A simple font (Type 1, standard 14, TrueType): one-byte codes, widths from the Widths array.
 */
public class SimpleFont extends PdfFont {
	protected final GlyphMapping glyphMapping;
	protected final FontMetrics metrics;

	public SimpleFont(String fontName, GlyphMapping glyphMapping, PdfReference reference, FontMetrics metrics) {
		// The final argument is a fixed 1 for every simple font; the Widths and advances below are
		// already per unit of font size.
		super(fontName, reference, 1f);
		this.glyphMapping = glyphMapping;
		this.metrics = metrics;
	}

	/**
	 * Widths[code - FirstChar]; a code outside the array has the descriptor's MissingWidth. A font
	 * without a Widths array (a standard font) takes the advance of its program's glyph.
	 */
	@Override
	public double getWidth(int code) {
		if (metrics != null && metrics.widths != null) {
			double w = metrics.getWidth(code);
			// metrics.getWidth gives a negative value for a code outside the Widths array.
			// MissingWidth is in thousandths and a negative one counts as 0, so 250 gives 0.25.
			return w >= 0 ? w : Math.max(metrics.missingWidth, 0) / 1000.0;
		}
		// -1 marks that no advance is known, whether there is no renderer or it has no glyph for
		// the code.
		double w = renderer == null ? -1 : renderer.getAdvance(code);
		// A program's advance is used where it has one; MissingWidth only stands in when it has
		// none.
		if (w < 0 && metrics != null && metrics.missingWidth > 0) {
			return metrics.missingWidth / 1000.0;
		}
		return Math.max(w, 0);
	}

	@Override
	public String getUnicode(int code) {
		return glyphMapping.toUnicode(code);
	}
}
