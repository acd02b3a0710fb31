/*
 * Builds the full-document HTML5 viewer page. init loads the options into a static field shared by
 * every instance of this servlet and sets the PDF and Word license keys. Each GET or POST then
 * opens the requested document through WebContent and writes a head that hands pageCount,
 * needsPassword and docUrl to qViewer.js. It follows with the toolbar, the whole document as
 * inline SVG, and hidden password and search dialogs. When opening fails with a password or
 * permission error, the page is still written, with needsPassword true, zero pages and an empty
 * view area.
 */
package com.solvalio.pdftosvg;

import com.solvalio.office.WordDocument;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdfWeb.PDFWeb;
import com.solvalio.pdfWeb.SVGOptions;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBException;

public class PDFFrameFullDocument extends HttpServlet {

	/**
	 * Static, so it is loaded once and shared by all instances. It stays null until an init call
	 * loads it.
	 */
	private static WebViewerOptions opts = null;

	/**
	 * Runs before any request is served. A ServletException thrown here keeps the container from
	 * putting the servlet into service, so requests never reach handleRequest without options.
	 */
	public void init() throws ServletException {
		// Registers any ImageIO plugins on the classpath, so the image formats they add are
		// available when pages are rendered.
		ImageIO.scanForPlugins();

		// Try to load the options, if it isn't already loaded
		if (opts == null) {
			try {
				opts = WebViewerOptions.findAndLoad();
			} catch (JAXBException e) {
				throw new ServletException(e);
			}			
		}

		// findAndLoad can also return null without throwing, so a missing options file is caught
		// here instead of failing later on getLicenseKey.
		if (opts == null) {
			throw new ServletException("init() ERROR - Could not locate jPDFWeb options file.");
		} else {
			PDFWeb.setKey(opts.getLicenseKey());
			WordDocument.setKey(opts.getLicenseKeyOffice());
		}

	}

	/**
	 * GET and POST share one handler, so the password dialog's POST back to this URL rebuilds the
	 * same page.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
		handleRequest(request, resp);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
		handleRequest(request, resp);
	}

	protected void handleRequest(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
		// Content type and encoding must be set before getWriter, or the writer would not use
		// UTF-8.
		resp.setContentType("text/html");
		resp.setCharacterEncoding("utf-8");
		PrintWriter writer = resp.getWriter();

		// Verify that the options are found
		if (opts == null) {
			// The error text goes into the response before the exception is thrown, so the client
			// gets an HTML message as well.
			WebUtil.ErrorToHTML("jPDFWeb viewer could not find options", writer);
			throw new ServletException("ERROR - jPDFWeb options not loaded.");
		}

		// If initContent throws, webObj stays null, and every later step checks for null instead
		// of returning early, so a full page is still produced.
		boolean needsPassword = false;
		WebContent content = new WebContent();
		PDFWeb webObj = null;
		try {
			webObj = content.initContent(request, opts, false);
		} catch (PDFPasswordException e) {
			needsPassword = true;
		} catch (PDFPermissionException e) {
			needsPassword = true;
		} catch (PDFException pdfex) {
			// A PDFException that only wraps a permission failure is treated like a direct
			// permission error. Any other cause is written into the page as HTML and logged.
			if (pdfex.getCause() instanceof PDFPermissionException) {
				needsPassword = true;
			} else {
				WebUtil.ExceptionToHTML(pdfex, writer);
				pdfex.printStackTrace();
			}
		}

		// Zero tells the viewer script that no pages were loaded, as happens when a password is
		// needed or opening failed.
		int pageCount = 0;
		if (webObj != null)
			pageCount = webObj.getPageCount();

		////////////////////////////////////////////////////////////
		// Start writing the HTML content for the Page Frame

		writer.println("<!DOCTYPE html>"); // HTML5
		writer.println("<!-- Created by Solvalio Software's jPDFWeb (http://www.solvalio.com) -->");
		writer.println("<html><head>"); // Start of Head

		// With no file name from WebContent, a fixed title is used. Otherwise the escaped name is
		// used, so a name like "a<b.pdf" cannot open a tag.
		if (content.getFile() != null)
			writer.println("    <title>" + escapeHtml(content.getFile()) + "</title>");
		else
			writer.println("    <title>View Uploaded PDF</title>");

		writer.println("    <meta name=\"generator\" content=\"jPDFWeb : Java PDF to HTML5 Conversion\">");
		writer.println("    <meta name=\"author\" content=\"Solvalio Software\">");
		writer.println("    <meta name=\"website\" content=\"http://www.solvalio.com\">");
		writer.println("    <meta charset=\"utf-8\"/>");

		writer.println("    <link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"favicon.ico\" />");
		
		writer.println("    <link rel=\"stylesheet\" href=\"jquery/jquery-ui-1.11.2/jquery-ui.css\">");
		writer.println("    <link rel=\"stylesheet\" href=\"qstyle.css\">");
		writer.println("    <link rel=\"stylesheet\" href=\"https://maxcdn.bootstrapcdn.com/bootstrap/4.0.0-alpha.2/css/bootstrap.min.css\" integrity=\"sha384-y3tfxAZXuh4HwSYylfB+J125MxIs6mR5FOHamPBG064zB+AFeWH94NdvaCBm8qnd\" crossorigin=\"anonymous\">");
		writer.println("    <script src=\"jquery/tether.min.js\"></script>");
		writer.println("    <script src=\"jquery/jquery-1.11.1.js\"></script>");
		writer.println("    <script src=\"jquery/jquery-ui-1.11.2/jquery-ui.js\"></script>");
		writer.println("    <script src=\"https://maxcdn.bootstrapcdn.com/bootstrap/4.0.0-alpha.2/js/bootstrap.min.js\" integrity=\"sha384-vZ2WRJMwsjRMW/8U7i6PWi6AlO1L79snBrmgiDpgIWJ82z8eA5lenwvxbMV1PAh7\" crossorigin=\"anonymous\"></script>");

		// Values passed to the viewer script
		writer.println("    <script type=\"text/javascript\">");
		
		// Java prints the int as a plain number and the boolean as true or false, which are both
		// valid JavaScript literals.
		writer.println("\t\tvar pageCount = " + pageCount + ";");

		writer.println("\t\tvar needsPassword = " + needsPassword + ";");

		// A document that is not held in the session is named in the URL. URLEncoder uses form
		// encoding, so "my doc.pdf" becomes PDFToSVG?file=my+doc.pdf. Otherwise a bare PDFToSVG is
		// used, with no parameter.
		if (!content.isInSession() && (content.getFile() != null)) {
			writer.println("       var docUrl = \"PDFToSVG?file=" + URLEncoder.encode(content.getFile(), "UTF-8") + "\";");
		} else {
			writer.println("       var docUrl = \"PDFToSVG\"");
		}

		writer.println("    </script>");

		// Loaded after the inline script, so pageCount, needsPassword and docUrl already exist
		// when qViewer.js runs.
		writer.println("    <script src=\"qViewer.js\"></script>");

		writer.println("</head><body style=\"background: #ededed;\">"); // End of head

		writer.println("<div id=\"pagewrap\" class=\"wrapper\" style=\"background: #fff; border-radius: 5px 5px 0 0;\">");
		writer.println("\t<nav>");
		writer.println("\t\t<div class=\"pull-left\">");
		writer.println("\t\t\t<h1><a href=\"https://www.solvalio.com\"><img src=\"images/logo.png\"></a></h1>");
		writer.println("\t\t</div>");
		writer.println("\t</nav>");
		writer.println("\t<header style=\"height: 40px; padding: 5px;\">");
		writer.println("\t\t<div>");
		// String.valueOf inside escapeHtml turns a null file name into the text "null" instead of
		// throwing.
		writer.println("\t\t\t<h2 style=\"text-align: center; padding: 0 0; font-size: 175%;\" class=\"lone-header\">HTML5 PDF Viewer - " + escapeHtml(content.getFile()) + "</h2>");
		writer.println("\t\t</div>");
		writer.println("\t</header>");
		writer.println("\t<div class=\"toolbar\">");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnDownload\" class=\"viewerbtn\" title=\"Download Original\"><img src=\"images/download.png\"></button>");
		writer.println("\t\t\t<button id=\"btnSplitPrint\" class=\"viewerbtn dropdown-toggle\" title=\"Print\"><img src=\"images/printer.png\" alt=\"print\"></button>");
		writer.println("\t\t\t<ul class=\"dropdown-content\" id=\"printMenu\" style=\"display: none;\"><li class=\"menuItem\" id=\"printPage\">Page</li><li class=\"menuItem\" id=\"printDoc\">Document</li></ul>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnDragPan\" class=\"viewerbtn\" title=\"Pan\"><img src=\"images/hand.png\"></button>");
		writer.println("\t\t\t<button id=\"btnDragSelect\" class=\"viewerbtn\" title=\"Select Text\"><img src=\"images/selectcursor.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnFirst\" class=\"viewerbtn\" title=\"First Page\"><img src=\"images/first.png\"></button>");
		writer.println("\t\t\t<button id=\"btnPrev\" class=\"viewerbtn\" title=\"Previous Page\"><img src=\"images/previous.png\"></button>");
		writer.println("\t\t\t<input id=\"txtPageNum\" style=\"line-height: 1; text-align: center;\" type=\"number\" min=\"1\" title=\"Page Number\" />");
		writer.println("\t\t\t<span id=\"totalPages\"></span>");
		writer.println("\t\t\t<button id=\"btnNext\" class=\"viewerbtn\" title=\"Next Page\"><img src=\"images/next.png\"></button>");
		writer.println("\t\t\t<button id=\"btnLast\" class=\"viewerbtn\" title=\"Last Page\"><img src=\"images/last.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnZoom100\" class=\"viewerbtn\" title=\"Actual Size\"><img src=\"images/fitactual.png\"></button>");
		writer.println("\t\t\t<button id=\"btnZoomFitWid\" class=\"viewerbtn\" title=\"Fit to Width\"><img src=\"images/fitwidth.png\"></button>");
		writer.println("\t\t\t<button id=\"btnZoomFitPage\" class=\"viewerbtn\" title=\"Fit to Page\"><img src=\"images/fitpage.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnRotateCW\" class=\"viewerbtn\" title=\"Rotate CW\"><img src=\"images/rotcw.png\"></button>");
		writer.println("\t\t\t<button id=\"btnRotateCCW\" class=\"viewerbtn\" title=\"Rotate CCW\"><img src=\"images/rotccw.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnZoomOut\" class=\"viewerbtn\" title=\"Zoom Out\"><img src=\"images/zoomout.png\"></button>");
		writer.println("\t\t\t<div id=\"divZoom\" style=\"line-height: 1;\" class=\"select-editable\">");
		// onchange copies the chosen value into the number input that follows. The preset values
		// 10 to 6400 match that input's min and max.
		writer.println("\t\t\t\t<select id=\"selZoom\" title=\"Zoom\" onchange=\"this.nextElementSibling.value=this.value\" autocomplete=\"off\">"
				+ "<option>6400</option><option>3200</option><option>1600</option><option>800</option>"
				+ "<option>400</option><option>200</option><option>150</option><option>125</option>"
				+ "<option selected>100</option><option>75</option><option>50</option><option>25</option>"
				+ "<option>10</option>"
				+ "</select>");
		writer.println("\t\t\t\t<input id=\"textZoom\" type=\"number\" name=\"format\" min=\"10\" max=\"6400\" value=\"100\" autocomplete=\"off\"/>");
		writer.println("\t\t\t</div>");
		writer.println("\t\t<button id=\"btnZoomIn\" class=\"viewerbtn\" title=\"Zoom In\"><img src=\"images/zoomin.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t\t<span class=\"verticalLine\"></span>");
		writer.println("\t\t<span class=\"buttonGroup\">");
		writer.println("\t\t\t<button id=\"btnTextSearch\" class=\"viewerbtn\" title=\"Text Search\"><img src=\"images/find.png\"></button>");
		writer.println("\t\t</span>");
		writer.println("\t</div>");
		writer.println("\t<div id='PageViewArea'>");
		

		// The document is written as SVG straight into the same writer, inside PageViewArea, with
		// a border around each page. Rendering errors go only to the server log, and the closing
		// tags are still written.
		if (webObj != null) {
			try {
				SVGOptions svgOpts = new SVGOptions();
				svgOpts.setPageBorder(true);				
				webObj.saveDocumentAsSVG(writer, svgOpts);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (PDFException e) {
				e.printStackTrace();
			}
		}

		writer.println("\t</div>");
		writer.println("</div>");
		
		// Hidden alert dialog for password entry
		writer.println("<div id=\"passwordDialog\">");
		// A POST form with no action submits to the current URL. It reaches doPost here and sends
		// the "password" field along.
		writer.println("\t<form method=POST>");
		writer.println("\t\t<div>Document is protected. Enter password to continue.</div>");
		writer.println("\t\t<div><input id=\"password\" type=\"password\" name=\"password\"></div>");
		writer.println("\t\t<div style=\"color:red\">*Warning: Password is sent in plain text.</div>");
		writer.println("\t</form>");
		writer.println("</div>");

		// Hidden popup box for text search feature
		writer.println("<div id=\"textSearchDialog\">");
		writer.println("\t<input id=\"txtTextSearch\" style=\"line-height: 1; text-align: left;\" type=\"text\" min=\"1\" title=\"Text Search\" />");
		writer.println("\t<span class=\"buttonGroup\">");
		writer.println("\t\t<button id=\"btnPrevSearch\" class=\"viewerbtn\" title=\"Previous Search Result\"><img src=\"images/previous.png\"></button>");
		writer.println("\t\t<button id=\"btnNextSearch\" class=\"viewerbtn\" title=\"First Search Result\"><img src=\"images/next.png\"></button>");
		writer.println("\t</span>");
		writer.println("\t<br>");
		writer.println("\t<input id=\"chboxCaseSensitive\" type=\"checkbox\" value=\"true\"> Case-Sensitive");
		writer.println("\t<br>");
		writer.println("\t<input id=\"chboxWholeWordsOnly\" type=\"checkbox\" value=\"true\"> Whole Words Only");
		writer.println("\t<br>");
		writer.println("\t<br>");
		writer.println("\t<select id=\"searchResultList\" multiple=\"multiple\" size=\"6\">");
		writer.println("\t</select>");
		writer.println("\t<br>");
		writer.println("\t<p id=\"txtResultCount\"></p>");
		writer.println("\t<button class=\"searchButton\" id=\"btnCloseSearch\">Close</button>");
		writer.println("\t<button class=\"searchButton\" id=\"btnNewSearch\">Search</button>");
		writer.println("</div>");

		writer.println("</body></html>"); // End of HTML

	}

	// Escapes request-supplied text before it is written into the HTML page
	private static String escapeHtml(String text) {
		// String.valueOf maps null to "null", so the loop never gets a null string.
		String value = String.valueOf(text);
		// Sized to the input; it grows when entities are added, e.g. "a<b" (3 chars) becomes
		// "a&lt;b" (6).
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Escapes the five characters that can end text or a quoted attribute value, both
			// double- and single-quoted. For example, "x\"y" becomes "x&quot;y".
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
