package com.solvalio.j.render;

import com.solvalio.ProcessingException;
import com.solvalio.j.model.Document;
import com.solvalio.j.model.PageNode;
import com.solvalio.format.FormatException;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.FontEmbedder;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.textflow.FontSink;
import com.solvalio.textflow.FontUsage;
import com.solvalio.textflow.PageComponent;

import java.awt.Dimension;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the nodes of a document as PDF pages, embedding fonts first when options ask for it.
 */
public class PdfWriter  {
	
	private Document source;
	
	/**
	 * Create a pdf writer that will source its content
	 * from the given document
	 * @param source
	 */
	public PdfWriter(Document source) {
		this.source = source;
	}

	/**
	 * Render the content of the source document as a set of named PDF pages.
	 * NOTE: This WILL append all committed pages to the target PDF document. It
	 * 		 does not clear the content of the PDF document. If you're expecting
	 * 		 to append into an empty document, you must create one first.
	 * @param doc
	 */
	public void renderNamed(PDFDocument doc) throws PDFException, FormatException, ProcessingException, IOException, OfficeException {

		FontEmbedder fm = ((DocumentResourceManager) doc.getResourceManager()).getFontResources();
		List<String> names = source.getNames();
		Map<String, FontUsage> fontFamilies = null;
		// Fonts are collected over every page before any page is drawn, so embedding sees the
		// whole document.
		if( source.getSource().getOptions().getEmbedFonts() ) {
			fontFamilies = collectNamedFonts(names, ((DocumentResourceManager) doc.getResourceManager()).getFontResources());
		}
		
		if ( fontFamilies != null ) {
			PageComponent.embedFonts(fontFamilies, ((DocumentResourceManager) doc.getResourceManager()).getFontResources(), source.getSource().getFontContext(), source.getSource().getOptions());
		}
		
		// Each name is looked up again, so pages are rebuilt here after font collection.
		for (String name : names) {
			PageNode p = source.getPage(name);
			Dimension size = p.getSize();
			// Pages are appended to the document in the order the names are listed.
			renderPage(p, doc.appendNewPage(size.getWidth(), size.getHeight()), fm, fontFamilies);
		}

	}

	/**
	 * Render the content of the source document as a set of PDF pages.
	 * NOTE: This WILL append all committed pages to the target PDF document. It
	 * 		 does not clear the content of the PDF document. If you're expecting
	 * 		 to append into an empty document, you must create one first.
	 * @param doc
	 */
	public void renderPages(PDFDocument doc) throws PDFException, FormatException, ProcessingException, IOException, OfficeException {

		FontEmbedder fm = ((DocumentResourceManager) doc.getResourceManager()).getFontResources();
		List<PageNode> pages = source.getPages();
		Map<String, FontUsage> fontFamilies = null;
		// Same order as renderNamed: collect fonts, embed them, then draw.
		if( source.getSource().getOptions().getEmbedFonts() ) {
			fontFamilies = collectFonts(pages, ((DocumentResourceManager) doc.getResourceManager()).getFontResources());
		}
		
		if ( fontFamilies != null ) {
			PageComponent.embedFonts(fontFamilies, ((DocumentResourceManager) doc.getResourceManager()).getFontResources(), source.getSource().getFontContext(), source.getSource().getOptions());
		}
		
		// These page nodes are the same ones used for font collection, so their cached children
		// are reused.
		for (PageNode p : pages) {
			Dimension size = p.getSize();
			renderPage(p, doc.appendNewPage(size.getWidth(), size.getHeight()), fm, fontFamilies);
		}

	}
	
	/**
	 * Evaluate all text runs and collect the fonts that are needed. 
	 * @param names
	 * @param fm
	 * @return
	 * @throws FormatException 
	 * @throws IOException 
	 * @throws PDFException 
	 */
	private Map<String, FontUsage> collectNamedFonts(List<String> names, FontEmbedder fm) throws PDFException, FormatException, IOException {
		// A full render pass into a FontSink fills this map with the fonts in use.
		Map<String, FontUsage>fonts = new HashMap<>();
		FontSink sink = new FontSink(fonts);
		ContentRenderer renderer = new ContentRenderer(sink, source.getSource());
		//	Rely on the NodeVisitor behavior to collect the fonts for us
		for (String name : names) {
			source.getPage(name).accept(renderer);
		}		
		return fonts;
	}

	private Map<String, FontUsage> collectFonts(List<PageNode> pages, FontEmbedder fm) throws PDFException, FormatException, IOException {
		Map<String, FontUsage>fonts = new HashMap<>();
		FontSink sink = new FontSink(fonts);
		ContentRenderer renderer = new ContentRenderer(sink, source.getSource());
		//	Rely on the NodeVisitor behavior to collect the fonts for us
		for (PageNode p : pages) {
			p.accept(renderer);
		}		
		return fonts;
		
	}

	private void renderPage(PageNode p, PDFPage page, FontEmbedder fm, Map<String, FontUsage> fontFamilies) throws PDFException, ProcessingException, IOException, FormatException, OfficeException {
		// A new renderer per page, sharing the document-wide font map, which is null when
		// embedding is off.
		p.accept(new PageRenderer(page, p, source.getSource(), fontFamilies));
	}

	public DocumentInfo getMetadata() {
		// Always null.
		return null;
	}
	
}
