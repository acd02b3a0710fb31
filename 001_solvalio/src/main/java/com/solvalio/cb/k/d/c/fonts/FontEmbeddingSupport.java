/*
 * Shared embedding logic for rules that look for an embeddable font for a font usage.
 * findEmbeddableFont checks that a font dictionary exists and that the text's Unicode values are
 * reliable. It then looks up an optional substitute from the conversion options by the base font
 * name and the shorter forms built by splitFontName. Finally it asks the page's FontEmbedder to
 * embed the preferred candidate, falling back to the other one on failure, and returns null with a
 * reason in the caller's buffer when nothing can be embedded.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfPreflight.profiles.ConversionProfile;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.preflight.model.checks.FontUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class FontEmbeddingSupport implements EmbeddingRule {
    /**
     * Returns the embed result, or null when no font could be embedded or any exception is thrown;
     * messageBuffer collects reasons for the caller's report.
     */
    protected FontEmbedder.EmbedResult findEmbeddableFont(FontUsage fontUsage,
	    StringBuilder messageBuffer, PDFAConversionOptions conversionOptions) {
	PdfFont font = fontUsage.getFontEntry().getFont();
	FontEmbedder fontEmbedder = PdfGraphicsFactory.getFontEmbedder(((PDFPage) fontUsage.getPage()));
	TextFontOperator fontRef = fontUsage.getFontEntry().getTextRun().fontResource;
	
	try {
	    PdfDictionary dict = fontUsage.getFontDictionary();
	    
	    if (dict == null) {
		int pageNo = fontUsage.getPageInfo().getPageNumber();
		String fname = fontRef.getFontName();
		messageBuffer
			.append("Font Dictionary does not exist for font referenced on page: ")
			.append(pageNo)
			.append(", using resource name: ").append(fname);
		ErrorLogger.warn(messageBuffer.toString());
		return null;
	    }

	    // Embedding is refused when the encoding entry for the current text run's codes does not
	    // report reliable Unicodes; the message goes into the buffer only for conversion profiles.
	    if (!fontUsage.getFontEntry().getEncoding().getEntry(fontUsage.getFontEntry().getTextRun().codes).hasReliableUnicodes()) {
		String message = "Font "
			+ font.getFontName()
			+ " can not be embedded because Unicode values can not be reliably determined.";
		ErrorLogger.warn(message);
		if (fontUsage.getProfile() instanceof ConversionProfile) {
		    messageBuffer.append(message);
		}
		return null;
	    }
	    

	    DocFontResource preferredFont = new DocFontResource(font, dict);

	    Map<String, PDFAConversionOptions.SubstituteFontRecord> substituteMap = null;
	    if (conversionOptions != null) {
		substituteMap = conversionOptions.getSubstituteFontsMap();
	    }
	    
	    FontEmbedder.SubstituteInfo substitute = findSubstituteFont(preferredFont, substituteMap);

	    DocFontResource substituteFont = null;
	    if (substitute != null) {
		// The substitute is built from the same font and dictionary, with the family replaced by
		// the substitute's and the style copied from the original.
		substituteFont = new DocFontResource(font, dict);
		substituteFont.setFamily(substitute.getFamily());
		substituteFont.setStyle(preferredFont.getStyle());
	    }
	    
	    // Try to embed font
	    if (substitute != null && substitute.isPreferred()) {
		// swap preferred with substitute
		DocFontResource tempFont = preferredFont;
		// When the substitute is marked preferred the two swap, so it is tried first and the
		// original becomes the fallback.
		preferredFont = substituteFont;
		substituteFont = tempFont;
	    }
	    
	    FontEmbedder.EmbedAttempt embedAttempt = fontEmbedder.tryEmbed(preferredFont);
	    if (embedAttempt.status != FontEmbedder.EmbedStatus.CanEmbed) {
		// Without a fallback the first failure's message goes to the buffer; with one, only the
		// second attempt's outcome counts.
		if (substituteFont == null)
		    messageBuffer.append(embedAttempt.getMessage());
		else {
		    ErrorLogger.warn("Can not embed preferred font " + preferredFont.getFamily() + ": " + embedAttempt.getMessage() 
			    + "\n\t trying alternative font: " + substituteFont.getFamily());
		    embedAttempt =  fontEmbedder.tryEmbed(substituteFont);
		}
	    }
	    
	    FontEmbedder.EmbedResult result = embedAttempt.getResult();
	    if (result != null)
	    	return result;
		String message = "Font "
			+ font.getFontName()
			+ " can not be embedded because: "
			+ embedAttempt.getMessage();
		ErrorLogger.warn(message);
		if (fontUsage.getProfile() instanceof ConversionProfile) {
		    messageBuffer.append(message);
		}
	} catch (Exception ex) {
	}
	return null;
    }

    
    private FontEmbedder.SubstituteInfo findSubstituteFont(DocFontResource preferredFont, Map<String, PDFAConversionOptions.SubstituteFontRecord> substituteMap) {
    	if (substituteMap == null)
    		return null;
    	
    	String baseFontName;
		try {
			baseFontName = preferredFont.getBaseName();
		} catch (PDFException e) {
			return null;
		}
		
    	// Candidates are tried in the order splitFontName returns them, so the full base name wins
    	// over its shorter forms.
    	for (String candidate : splitFontName(baseFontName)) {
    		final PDFAConversionOptions.SubstituteFontRecord record = substituteMap.get(candidate);
    		if (record != null) {
    			return new FontEmbedder.SubstituteInfo() {
					@Override
					public boolean isPreferred() {
						return record.isSubstitutePreferred();
					}
    				
					@Override
					public String getFamily() {
						return record.getSubstituteFontFamily();
					}
    			};
    		}
		}
    	return null;
    }

	/**
	 * Returns the base name followed by its word prefixes, longest first. Example:
	 * "TimesNewRoman-Bold" matches at "sN", "wR" and "-" and leaves "Bold", giving partials Times,
	 * Times New, Times New Roman, Times New Roman Bold, which reversed yield [TimesNewRoman-Bold,
	 * Times New Roman Bold, Times New Roman, Times New, Times].
	 */
	private List<String> splitFontName(String baseFontName) {
		List<String> results = new ArrayList<>();
		results.add(baseFontName);

		// Split at spaces, dashes and lowercase to uppercase transitions, joining the parts with spaces
		List<String> partials = new ArrayList<>();
		Matcher matcher = Pattern
				.compile("( |-)|([a-z][A-Z])")
				.matcher(baseFontName);
		int beginFrom = 0;
		String prefixName = "";
		while (matcher.find()) {
			if (matcher.group(1) != null) {
				// space or dash separator
				if (matcher.start() > beginFrom) {
					prefixName += baseFontName.substring(beginFrom, matcher.start());
					partials.add(prefixName);
				}
				beginFrom = matcher.end();
			} else if (matcher.group(2) != null) {
				// lowercase to uppercase transition
				prefixName += baseFontName.substring(beginFrom, matcher.start() + 1);
				partials.add(prefixName);
				// For a case transition the match spans two characters, so the next part starts at
				// its uppercase letter, one before the match end.
				beginFrom = matcher.end() - 1;
			}
			prefixName += " ";
		}
		// A name with no separators leaves beginFrom at 0, so no partial is added and only the
		// base name is returned.
		if (beginFrom > 0 && beginFrom < baseFontName.length()) {
			prefixName += baseFontName.substring(beginFrom);
			partials.add(prefixName);
		}
		// sort substitutes from most to least specific
		Collections.reverse(partials);

		results.addAll(partials);
		return results;
	}
    
}
