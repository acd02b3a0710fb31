/*
 * Serves an HTML page that embeds one page, or every page, of a document rendered as SVG. init
 * loads the WebViewerOptions once, applies its two license keys and registers each CJK font
 * mapping with FontSettings. doGet depends on those options: it asks WebContent to turn the
 * request into a PDFWeb object, then writes the HTML head, each page's SVG through writePage, and
 * the closing tags through one UTF-8 PrintWriter. Failures during content setup or rendering are
 * written into the page body instead of being returned as HTTP status codes.
 */
package com.solvalio.pdftosvg;

import com.solvalio.office.WordDocument;
import com.solvalio.pdf.FontSettings;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfWeb.PDFWeb;
import com.solvalio.pdfWeb.SVGOptions;

import jakarta.servlet.ServletException;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBException;

/**
 * jPDFWeb DocToHTML servlet for converting document pages to an HTML page with SVG content.
 */
@WebServlet("/DocToHTML")
public class DocToHTML extends HttpServlet {
	/** Class version */
	private static final long serialVersionUID = 1L;
	
	/** Web options */
    private static WebViewerOptions opts = null;
	
	/** Print output */
	public static final String PRINT						= "print";

	
    /**
     * Constructor
     */
    public DocToHTML() {
        super();
    }


    /*
     * The first time this servlet is run, the WebViewerOptions are loaded, and the license keys
     * and CJK font mappings are applied.
     */
    public void init() throws ServletException {
    	ImageIO.scanForPlugins();
    	// opts is static, so every instance of this servlet shares it and it is loaded only on the
    	// first init; a later init reuses it but still reapplies the keys and font mappings.
    	if (opts==null) {
    		try {
    			opts = WebViewerOptions.findAndLoad();
    		} catch (JAXBException e) {
    			throw new ServletException(e);
    		}
		}
		// Covers findAndLoad returning null without throwing, so the servlet never starts serving
		// without options.
		if (opts==null) {
			throw new ServletException("init() ERROR - Could not locate jPDFWeb options file.");
		}
		PDFWeb.setKey(opts.getLicenseKey());
		WordDocument.setKey(opts.getLicenseKeyOffice());
		for (CJKFontMap map: opts.getFontMap()) {
			// Each mapping registers its FontType's integer code with its family name; for
			// example, CHINESE_SIMPLIFIED is registered as 5, and a mapping left at NONE is
			// registered as 0.
			FontSettings.setCJKSystemFontName(map.getRenderHintFontType(), map.getFontFamilyName());
		}
    }
	

	/*
	 * On each request, the requested page, or all pages, of the document are written
	 * as SVG inside an HTML page.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		ServletOutputStream out = response.getOutputStream();
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"));
		if (opts == null) {
			WebUtil.ErrorToWebPage("jPDFWeb viewer could not find options", writer);
			throw new ServletException("ERROR - jPDFWeb options not loaded.");
		}
		response.setCharacterEncoding("utf-8");

		// get a suitable content provider and initialize it
		WebContent content = new WebContent();
		PDFWeb webObj = null;
		
		try {
			// If resolving the request throws, the exception is written to the page and webObj
			// stays null, so the generic error line below is appended after it.
			webObj = content.initContent(request, opts, false);
		} catch (Throwable t) {
			WebUtil.ExceptionToWebPage(t, writer);
			t.printStackTrace();
		}

		if (webObj == null) {
    		writer.println("<html><body>Error accessing document content.</body></html>");
			writer.flush();
		} else {
	    	try {
	    		SVGOptions options = new SVGOptions();
	    		options.setPageBorder(content.getDrawBorder());

	    		// write the web page
	    		writer.println("<!DOCTYPE html>\n" +
	    					"<!-- Created by Solvalio Software's jPDFWeb (http://www.solvalio.com) -->\n" +
	    					"<html>\n" +
							"	<head>\n" +
							"		<meta name=\"generator\" content=\"jPDFWeb : Java PDF to HTML5 Conversion\">\n" +
							"		<meta name=\"author\" content=\"Solvalio Software\">\n" +
							"		<meta name=\"website\" content=\"http://www.solvalio.com\">\n" +
							"		<meta charset=\"utf-8\">\n");
	    		String fileName = content.getFile();
	    		// The title is written only for a non-empty name, and it is escaped so that markup
	    		// characters in a file name can't alter the head.
	    		if (fileName != null && fileName.length() > 0) {
	    			writer.println("    <title>" + escapeHtml(fileName) + "</title>\n");
	    		}
	    		writer.println("	<style type=\"text/css\">\n" +
							"		body {background-color:lightgray; text-align:center;}\n" +
							"		.solvalio_pageborder {fill:white}\n" +
							"		#solvalio_document {padding: 5px; margin:auto;}\n" +
	    					"	</style>\n");
	    		writer.println("</head>\n");
	    		writer.println("<body>\n");
	    		
	    		// write out pages
	    		if (content.getPageNum() <= -1) {
	    			for (int iPage = 0; iPage < webObj.getPageCount(); iPage++)
	    				writePage(iPage, options, writer, webObj);
	    		} else {
	    			writePage(content.getPageNum(), options, writer, webObj);
	    		}
	    		
	    		// check to see if we should send the print script command
				String print 		= WebUtil.getParameterUTF8(request, PRINT);
				// Boolean.valueOf is true only for "true" in any letter case, so print=1 or
				// print=yes adds no print script.
				if (print != null && Boolean.valueOf(print))
					writer.println("<script>print()</script>");

				// close up
				writer.println("</body>\n");
				writer.println("</html>\n");
				writer.flush();
	    	} catch (Throwable t) {
				WebUtil.ExceptionToWebPage(t, writer);
				t.printStackTrace();
	    	}
		}
	}
	
	
	/**
	 * Replaces the five HTML-special characters with entities and passes every other character
	 * through unchanged; for example, a<b&c becomes a&lt;b&amp;c. text must not be null.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}


	/**
	 * The line break after each SVG keeps consecutive pages stacked one below another.
	 */
	private void writePage(int iPage, SVGOptions options, PrintWriter writer, PDFWeb webOutput) throws IOException, PDFException {
		webOutput.savePageAsSVG(iPage, options, writer);
		writer.println("\n<br>\n");
	}

		
}
