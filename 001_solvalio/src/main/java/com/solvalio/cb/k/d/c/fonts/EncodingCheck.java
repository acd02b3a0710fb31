/*
 * Preflight check on TrueType font encodings. A symbolic font must have no Encoding entry and
 * exactly one cmap subtable, and a non-symbolic font must resolve to WinAnsiEncoding or
 * MacRomanEncoding. Each violation is reported, and when the usage allows, a fix is tried first.
 * fixCmapTables asks the page's FontEmbedder to rework the cmap tables using the font's platform
 * and encoding IDs, while the other two fixes throw. The shared instance remembers which embedded
 * programs it has already passed on, so a program used by several fonts is handled once.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.TrueTypeFont;

import java.util.HashSet;
import java.util.Set;

public class EncodingCheck extends PreflightCheck implements StructVisitor {
	public final static EncodingCheck instance = new EncodingCheck();
	/**
	 * Holds the font program dictionaries already handed to fixCmapTables; the set spans all
	 * visits of the shared instance and nothing here clears it.
	 */
	private Set<PdfDictionary>	fixedCmapTables	= new HashSet<>();

	@Override
	public String getTitle() {
		return "Font encodings";
	}

	@Override
	public String getName() {
		return "PDFA_6_3_7";
	}

	@Override
	public void visit(FontUsage usage) throws PreflightException, PDFException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Check:  " + getName());
		}
		PdfFont font = usage.getFontResource().getFont();

		if (font instanceof TrueTypeFont) {
			TrueTypeFont tt = (TrueTypeFont) font;
			PdfDictionary fontDict = usage.getFontDictionary();

			// Without the dictionary the Encoding entry cannot be read, so the font is logged and
			// skipped.
			if (fontDict == null) {
				ErrorLogger.log(new RuntimeException(
						"Font dictionary is null, can not determine if encoding is valid."));
				return;
			}

			PdfObject encoding = fontDict.get("Encoding");

			// A null Encoding entry counts as absent
			if (encoding instanceof com.solvalio.pdf.objects.PdfNull) {
				encoding = null;
			}

			// The Encoding entry is only tested for symbolic fonts; non-symbolic fonts are judged
			// by the parsed encoding instead.
			if (tt.isSymbolic()) {
				if (encoding != null) {
					if (usage.isFixEnabled())
						rejectSymbolicEncoding(tt);
					usage.report(this, "Font is symbolic but specifies an Encoding entry.", false);
				} else {
					int cmapCount = tt.getCmapCount();
					// A count of 0 fails as well as a count of 2 or more.
					if (cmapCount != 1) {
						if (usage.isFixEnabled())
							fixCmapTables(usage, tt.getPlatformId(), tt.getEncodingId());
						usage.report(this,
								"Font " + font.getFontName() + "'s cmap table contains " + cmapCount
										+ " encodings, but should only contain 1", true);
					}
				}
			} else {
				// Non-symbolic fonts must use WinAnsiEncoding or MacRomanEncoding.
				com.solvalio.pdfViewer.fonts.encoding.FontEncoding encodingDict = tt.getEncoding();
				// A null parsed encoding fails, as does any name other than the two allowed ones.
				// The test uses the font object's encoding, not the raw Encoding entry.
				if (encodingDict == null
						|| (!encodingDict.getName().equals("WinAnsiEncoding") && !encodingDict.getName().equals(
								"MacRomanEncoding"))) {
					if (usage.isFixEnabled())
						fixEncodingFlags(usage);
					usage.report(this, "Font " + font.getFontName()
							+ " is not symbolic but Encoding is not WinAnsiEncoding or MacRomanEncoding", false);
				}
			}
		}
	}

	private void fixEncodingFlags(FontUsage usage) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix1:  " + getName());
		}
		throw new PreflightException("encoding should be WinAnsiEncoding or MacRomanEncoding");
	}

	private void fixCmapTables(FontUsage usage, int platformId, int encodingId) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix2:  " + getName());
		}
		PdfFont font = usage.getFontObject();

		try {
			FontEmbedder embedder = PdfGraphicsFactory.getFontEmbedder((PDFPage) usage.getPage());

			// The resource pairs the font object with its dictionary, from which the embedded
			// program is located.
			final DocFontResource fontRes = new DocFontResource(font, usage.getFontDictionary());

			// each embedded font file is fixed only once
			PdfDictionary fontFile = fontRes.getProgram();
			// A program that resolves to null is never recorded, so it goes to the embedder on
			// every visit.
			if (fontFile != null) {
				// A program seen before returns quietly, and visit still reports this usage.
				if (fixedCmapTables.contains(fontFile)) {
					return;
				}
				fixedCmapTables.add(fontFile);
			}
			embedder.fixCmapTables(fontRes, platformId, encodingId);
		} catch (Exception e) {
			// Any exception from the embedder is rethrown as a PreflightException carrying the
			// original message.
			throw new PreflightException(
					String.format("Could not fix multiple 'cmap' tables in font: %s", e.getMessage()));
		}
	}

	private void rejectSymbolicEncoding(TrueTypeFont font) throws PreflightException {
		if (ScaleProvider.isEnabled("solvalio.debug.pdfaTrace")) {
			System.out.println("Fix3:  " + getName());
		}

		throw new PreflightException("encoding shouldn't be present for symbolic true type font");
	}

	@Override
	public void accept(PreflightVisitor vtr) {
		vtr.visit(this);
	}
}
