/*
 * Preflight check for CID fonts. visit examines the font behind a FontUsage and reports a font
 * whose embedded CMap disagrees with its dictionary on WMode, or a font that is not
 * identity-encoded and has no embedded CMap. When the usage allows fixing, the matching fix runs
 * before the report. embedCMap asks the page's FontEmbedder to embed the CMap named by the font's
 * Encoding entry, while fixWModes throws instead. Visitors reach the shared instance through
 * accept.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class CidFontCMapCheck extends PreflightCheck implements StructVisitor {
	/**
	 * Shared instance: the class declares no fields of its own, so this one object serves every
	 * visit.
	 */
	public static final CidFontCMapCheck instance = new CidFontCMapCheck();

	@Override
	public String getTitle() {
		return "CIDFont Maps";
	}

	@Override
	public String getName() {
		return "PDFA_6_3_3_3";
	}

	@Override
	public void visit(FontUsage usage) throws PreflightException, PDFException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		PdfFont font = usage.getFontResource().getFont();

		// Only CID fonts are examined; every other font type passes without a report.
		if (font instanceof com.solvalio.pdfViewer.fonts.CidFont) {
			com.solvalio.pdfViewer.fonts.CidFont cidFont = (com.solvalio.pdfViewer.fonts.CidFont)font;
			if (cidFont.hasEmbeddedCMap()) {
				// WMode agreement is tested only when a CMap is embedded.
				if (!cidFont.hasMatchingWModes()) {
					if (usage.isFixEnabled()) {
						fixWModes(usage);
					}
					// With fixing enabled, fixWModes has already thrown, so this report is made
					// only when fixing is off.
					usage.report(this,
							"CID Font " + font.getFontName() + " has mismatched WModes in CMap dictionary and embedded CMap",
							false);
				}
			} else if (!cidFont.isIdentityEncoded()) {
				// Reached only when no CMap is embedded and the font is not identity-encoded, so
				// an identity-encoded font without an embedded CMap passes.
				if (usage.isFixEnabled()) {
					embedCMap(usage);
				}
				usage.report(this,
						"CID Font " + font.getFontName() + " does not have an embedded CMap.", true);
			}
		}
	}

	private void fixWModes(FontUsage usage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix1:  " + getName());
		}
		// Always throws, which ends visit before its report.
		throw new PreflightException("mismatched WModes");
	}

	private void embedCMap(FontUsage usage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix2:  " + getName());
		}
		PdfFont font = usage.getFontObject();
		try {
			FontEmbedder embedder = PdfGraphicsFactory.getFontEmbedder((PDFPage)usage.getPage());
			// The font's reference is resolved to its dictionary, and the string value of its
			// Encoding entry is used as the CMap name.
			PdfDictionary fontDict = (PdfDictionary)font.getReference().resolve();
			PdfObject encoding = fontDict.get("Encoding");
			String CMapName = encoding.getStringValue();
			// An empty name leaves the font untouched, and the method returns without an error.
			if (CMapName.isEmpty()) {
				return;
			}
			embedder.embedCMap(fontDict, CMapName);
		}
		catch (Exception e) {
			// Any exception from the lookup or from embedding is rethrown as a PreflightException
			// that carries the original message.
			throw new PreflightException(String.format("Could not embed CMap: %s", e.getMessage()));
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);

	}
}
