package com.solvalio.preflight.model.checks;

import com.solvalio.compliance.model.element.DocumentElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import com.solvalio.pdfProcess.redaction.elements.ContentElement;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfProcess.text.fonts.FontEntry;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.page.BasePage;

import java.awt.geom.Rectangle2D;
import java.util.Set;

/**
 * A check-tree node for a font used by text on a page.
 */
public interface FontUsage extends CheckNode, ReportSink, DocumentElement {
	/**
	 * The painting of the text, with the colours it is shown in.
	 */
	PathRedaction getFontRedaction();

	/**
	 * The text as page content: an ElementHolder of the markings (BMC/BDC) it is shown in.
	 */
	ContentElement getContentRoot();

	/**
	 * True where an earlier check marked the document.
	 */
	default boolean isFlagged() {
		return hasErrors();
	}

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
	 * The document's font resource for the font dictionary.
	 */
	DocFontResource getFontResource();

	/**
	 * The font and the string bytes the text shows with it.
	 */
	FontEntry getFontEntry();

	/**
	 * The CIDs the text shows (for a simple font, its codes).
	 */
	Set<Integer> getUsedCids() throws PDFException;

	/**
	 * The usage as the context its checks and fixes work in (its page, its document's fonts).
	 */
	default FontUsage getContext() {
		return this;
	}

	/**
	 * The same as hasMissingGlyphs; a font that cannot be read counts as missing its glyphs.
	 */
	default boolean hasUndefinedGlyphs() {
		try {
			return hasMissingGlyphs();
		} catch (PDFException e) {
			com.solvalio.logging.ErrorLogger.log(e);
			return true;
		}
	}

	/**
	 * The same as usesNotdefGlyph.
	 */
	default boolean referencesNotdef() throws PDFException {
		return usesNotdefGlyph();
	}

	/**
	 * The same as addResult.
	 */
	default void reportNamed(String header, String detail, boolean fixable) {
		addResult(header, detail, fixable);
	}

	/**
	 * The same as addResult.
	 */
	default void reportCategory(String category, String detail, boolean fixable) {
		addResult(category, detail, fixable);
	}

	/**
	 * The font (as getFontEntry().getFont()).
	 */
	default PdfFont getFontObject() {
		return getFontEntry().getFont();
	}

	default PdfFont getFont() throws PDFException {
		return getFontResource().getFont();
	}

	default BasePage getPage() {
		return getPageInfo().page;
	}

	default Rectangle2D getBounds() {
		return getLocation();
	}

	/**
	 * Adds a result under a header for the text on its page; fixable where a conversion repairs it.
	 */
	default void addResult(String header, String detail, boolean fixable) {
		getResultLog().addResult(new BasicResultRecord(header, detail, getPageInfo().getPageNumber(), getLocation(), fixable));
	}
}
