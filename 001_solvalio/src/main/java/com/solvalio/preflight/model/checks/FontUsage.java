package com.solvalio.preflight.model.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.Rectangle2D;

/**
 * A check-tree node for a font used by text on a page.
 */
public interface FontUsage extends CheckNode, ReportSink {
	/**
	 * The font dictionary of the resources.
	 */
	PdfDictionary getFontDictionary() throws PDFException;

	/**
	 * The page the text is on.
	 */
	PdfElement getPageInfo();

	/**
	 * Where the text is on the page, in page space.
	 */
	Rectangle2D getLocation();

	/**
	 * True where the text shows the .notdef glyph.
	 */
	boolean usesNotdefGlyph() throws PDFException;

	/**
	 * True where the text uses codes the font program has no glyph for.
	 */
	boolean hasMissingGlyphs() throws PDFException;

	/**
	 * The same as isEnabled: whether the checks of the font repair it.
	 */
	default boolean isFixEnabled() {
		return isEnabled();
	}

	default boolean canFix() {
		return isEnabled();
	}

	/**
	 * The same as reportIssue.
	 */
	default void report(PreflightCheck check, String detail, boolean warn) {
		reportIssue(check, detail, warn);
	}

	/**
	 * The font the text shows with.
	 */
	PdfFont getFontObject();
}
