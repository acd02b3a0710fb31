/*
 * Backs the docUrl that the viewer frame hands to its script. init loads the shared options, sets
 * license keys and registers each configured CJK font mapping. Each GET or POST then opens the
 * document through WebContent and writes the page chosen by getPageNum as SVG, through a UTF-8
 * writer wrapped around the raw output stream. Any failure writes an HTML error into that same
 * stream.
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

/*
 * Renders a single page of a document as SVG. The file and page to render are taken from the request.
 */

@WebServlet("/PDFToSVG")
public class PDFToSVG extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static WebViewerOptions opts = null;
	
	public void init() throws ServletException {
		ImageIO.scanForPlugins();

		// Try to load the options, if it isn't already loaded
		if (opts == null) {
			try {
				opts = WebViewerOptions.findAndLoad();
			} catch (JAXBException e) {
				throw new ServletException(e);
			}			
		}
		
		if (opts == null) {
			throw new ServletException("init() ERROR - Could not locate jPDFWeb options file.");
		} else {
			PDFWeb.setKey(opts.getLicenseKey());
			WordDocument.setKey(opts.getLicenseKeyOffice());		
			// Each configured entry maps a render hint font type to a system font family through
			// the static FontSettings call, so it applies to all later rendering.
			for (CJKFontMap map : opts.getFontMap()) {
				FontSettings.setCJKSystemFontName(map.getRenderHintFontType(), map.getFontFamilyName());
			}
		}

	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);	
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		handleRequest(request, response);
	}

	private void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// The writer wraps the output stream directly with UTF-8. The text encoding is fixed here
		// and does not depend on setCharacterEncoding.
		ServletOutputStream out = response.getOutputStream();
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"));

		//Verify that the options are found
		if (opts == null) {
			WebUtil.ErrorToHTML("jPDFWeb viewer could not find options", writer); 
			throw new ServletException("ERROR - jPDFWeb options not loaded.");
		}

		response.setCharacterEncoding("utf-8");

		try{	
			WebContent content = new WebContent();
			PDFWeb webObj = content.initContent(request, opts, false);
			SVGOptions options = new SVGOptions();
			// The type is set before the SVG is written, while the response has not gone out yet.
			response.setContentType("image/svg+xml");
			
			webObj.savePageAsSVG(content.getPageNum(), options, writer); 

		} catch (PDFException pdfE ) { 
			WebUtil.ExceptionToHTML(pdfE, writer);
			pdfE.printStackTrace();
		} catch (Throwable t) {
			WebUtil.ExceptionToHTML(t, writer);
			t.printStackTrace();
		}

		if (writer != null){
			// The OutputStreamWriter buffers text, so nothing reaches the client until this flush.
			// Closing also closes the servlet output stream.
			writer.flush();
			writer.close();
		}
	}

}
