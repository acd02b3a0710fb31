/*
 * Embeds fonts for PDF/X in two passes. A FontEmbedder runs over each page's operators with one
 * shared FontCheckerRegistry, which gathers pending embeds keyed by font dictionary. Only after
 * every page is done does each pending font lose its existing font files and get embedded with its
 * collected data.
 */
package com.solvalio.cb.pdfx.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.TextStyle;
import com.solvalio.pdfPreflight.convert.fonts.PendingEmbed;
import com.solvalio.pdfPreflight.profiles.PDFXConversionOptions;
import com.solvalio.pdfProcess.PDFPage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FontEmbedRule implements PdfxCheck {
	private PDFXConversionOptions options;

	public FontEmbedRule(PDFXConversionOptions options) {
		this.options = options;
	}
	
	@Override
	public String getDescription() {
		return "Embed fonts not already emebedded in the pdf document.";
	}

	@Override
	public void check(PdfaContext context, ResultsReport report) throws PDFException, PreflightException {	
		// One registry for all pages, so a font used on several pages is collected into a single
		// entry keyed by its dictionary.
		FontCheckerRegistry checkers = new FontCheckerRegistry();
		
		for(int index = 0; index < context.pages.size(); index++){
			PdfElement page = context.pages.get(index);
			
			List ops = ((PDFPage)page.page).getPDFGraphicsOperators(true);
			
			FontEmbedder checker = new FontEmbedder(ops, page.resources, (DocumentResourceManager) context.document.getResourceManager(), context, checkers, options, report, index);			
			checker.run();
		}
		
		Iterator<Map.Entry<PdfDictionary, PendingEmbed>> itr = checkers.getCheckerEntries();
		while(itr.hasNext()){
			Map.Entry<PdfDictionary, PendingEmbed> entry = itr.next();
			
			TextStyle ts = new TextStyle();
			ts.setSize(TextStyle.SIZE_SMALL);
			ts.setBold(false);
			ts.setItalic(false);
			
			// The flag records whether the descriptor held a font file before removal, and is
			// passed on to embed.
			boolean font_template = removeFontFiles(entry.getKey());
		
			entry.getValue().getTarget().embed(entry.getValue().getFontData(), ts, font_template, true);
		}
				
	}

	/**
	 * Finds the font descriptor, which for Type0 is the one on the first descendant font, and
	 * removes FontFile, FontFile2 and FontFile3. Returns true when at least one was present: a
	 * descriptor holding only FontFile2 returns true, and a missing descriptor returns false.
	 */
	private static boolean removeFontFiles(PdfDictionary font) throws PDFException {
		PdfObject sub_type_object = font.get("Subtype");
		
		PdfDictionary font_descriptor;
		
		if(sub_type_object != null && sub_type_object.matches("Type0")){
			PdfArray des_fonts = (PdfArray)font.get("DescendantFonts");
			PdfDictionary /* CIDFontDictionary */ cid = (PdfDictionary)des_fonts.get(0);
			font_descriptor = (PdfDictionary) cid.get("FontDescriptor");
		} else {
			font_descriptor = (PdfDictionary) font.get("FontDescriptor");				
		}
		
		boolean font_template = false;
		
		if(font_descriptor != null){
			if(font_descriptor.get("FontFile") != null){
				font_descriptor.remove("FontFile");
				font_template = true;					
			}
			if(font_descriptor.get("FontFile2") != null){
				font_descriptor.remove("FontFile2");
				font_template = true;					
			}
			if(font_descriptor.get("FontFile3") != null){
				font_descriptor.remove("FontFile3");
				font_template = true;					
			}
		}
		return font_template;
	}

}
