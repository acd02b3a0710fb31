package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.preflight.model.checks.FontUsage;

/**
 * Reports fonts that are not embedded or are embedded using a TrueType Collection,
 * and whether a font that can be embedded was found for them.
 */
public class TrueTypeCollectionCheck extends FontEmbeddingSupport {

    
    private PDFAConversionOptions conversionOptions;

    @Override
	public void embed(FontUsage fontUsage) {
		// Options are read from the first usage's profile and then reused for every later font.
		if (conversionOptions == null) {
			conversionOptions = (PDFAConversionOptions) fontUsage.getProfile().getConversionOptions();
		}
		PdfFont font = fontUsage.getFontEntry().getFont();
		String message = "Font " + font.getFontName();
		
		if (isTrueTypeCollection(font)) {
			message += " is embedded using a TrueType Collection (TTC) font file, which is not officially supported in PDF.";
		} else {
			message += " is not embedded.";   
		}
		
		StringBuilder detailMessage = new StringBuilder();
		FontEmbedder.EmbedResult embedResult = findEmbeddableFont(fontUsage, detailMessage, conversionOptions);
		
		// The flag is true when a replacement font was found, telling the report the problem can
		// be fixed.
		fontUsage.reportCategory("Embedded Fonts", message + " "
				+ detailMessage.toString(), embedResult != null);
    }

    /**
     * Determine if the given font is embedded using a TrueType Collection font file.
     * @param font - font to be analyzed
     * @return - True if font is embedded using a TrueType Collection font file. False if font is not embedded
     * or is embedded using a non-TrueType Collection font file.
     */
    private boolean isTrueTypeCollection(PdfFont font) {
    	return font.isTrueTypeCollection();
    }
    

}
