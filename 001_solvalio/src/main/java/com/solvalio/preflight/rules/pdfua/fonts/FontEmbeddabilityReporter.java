/*
 * Builds the violation message for a font that is not embedded or is embedded from a TrueType
 * Collection, then reports it through the owning FontEmbeddingRule. checkEmbeddable appends a
 * reason to the message and decides the flag passed with the report. The flag is true only when
 * the page's FontEmbedder says the font can be embedded, so only those violations are flagged for
 * review.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.cb.k.d.c.fonts.EmbeddingRule;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfPreflight.profiles.ConversionProfile;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;

public class FontEmbeddabilityReporter implements EmbeddingRule {
	
	private FontEmbeddingRule owner;
	
	public FontEmbeddabilityReporter(FontEmbeddingRule owner) {
		this.owner = owner;
	}

	@Override
	public void embed(FontUsage fontUsage) {
		PdfFont font = fontUsage.getFontObject();
		
		StringBuilder msgBuilder = new StringBuilder("Font ");
		msgBuilder.append(font.getFontName());
		
		String violation;
		
		if (isTrueTypeCollection(font)) {
			msgBuilder.append(" is embedded using a TrueType Collection (TTC) font file, which is not officially supported in PDF.");
		} else {
			msgBuilder.append(" is not embedded.");
		}

		StringBuilder detailBuilder = new StringBuilder();
		// When the font can be embedded the detail builder stays empty, so the message ends in a
		// single trailing space.
		boolean flagForReview = checkEmbeddable(fontUsage, detailBuilder);
		
		violation = msgBuilder.append(" ").append(detailBuilder.toString()).toString();
		
		owner.report (violation, fontUsage, flagForReview);
	}
	
	private boolean isTrueTypeCollection(PdfFont font) {
		return font.isTrueTypeCollection();
	}
	
	private boolean checkEmbeddable(FontUsage fontUsage, StringBuilder msgBuilder) {

		PdfFont font = fontUsage.getFontObject();
		// The page is cast to PDFPage to get its FontEmbedder; these lookups sit outside the try,
		// so an exception here propagates instead of becoming a false result.
		FontEmbedder resourceMgr= PdfGraphicsFactory.getPageResourceMap ((PDFPage) fontUsage.getPage());
		TextFontOperator fContent = fontUsage.getFontEntry().getTextRun().fontResource;
		
		try {
			PdfDictionary fontDict = fontUsage.getFontDictionary();
			// Without a font dictionary, the message names the page number and the resource name
			// from the text run's font operator, and the font counts as not embeddable.
			if (fontDict == null) {
				int pageNumber = fontUsage.getPageInfo().getPageNumber();
				String resourceKey =  fContent.getFontName();
				msgBuilder.append("Font Dictionary does not exist for font referenced on page: "+pageNumber+", using resource name: "+resourceKey);
				ErrorLogger.logMessage(msgBuilder.toString());
				return false;
			}
			
			// The encoding entry for the text run's codes must have reliable Unicode values;
			// otherwise embedding is refused before any embed attempt is made.
			if (!fontUsage.getFontEntry().getEncoding().getEntry(fontUsage.getFontEntry().getTextRun().codes).hasReliableUnicodes()) {
				StringBuilder embeddingMsg = new StringBuilder();
				embeddingMsg.append("Font ");
				embeddingMsg.append(font.getFontName());
				embeddingMsg.append(" can not be embedded because Unicode values can not be reliably determined.");
				String msg = embeddingMsg.toString();
				ErrorLogger.logMessage(msg);
				// The reason is always logged, but it joins the reported message only under a
				// ConversionProfile.
				if (fontUsage.getProfile() instanceof ConversionProfile) {
					msgBuilder.append(msg);
				}
				return false;
			}

			FontEmbedder.EmbedAttempt fonth = resourceMgr.tryEmbed(new DocFontResource (font, fontDict));
			if(fonth.status == FontEmbedder.EmbedStatus.CanEmbed) {
				return true;
			} else {
				String fontPdfUAMatterhornMsg = new StringBuilder("Font ")
						.append(font.getFontName())
						.append(" can not be embedded because: ")
						.append(fonth.getMessage()).toString();
				ErrorLogger.logMessage(fontPdfUAMatterhornMsg);
				if (fontUsage.getProfile() instanceof ConversionProfile) {
					msgBuilder.append(fontPdfUAMatterhornMsg);
				}
				return false;
			}
		} catch (Exception e) {
			// Any exception gives false, so the violation is still reported, unflagged, with
			// whatever detail had been appended so far.
			return false;
		}
	}
}
