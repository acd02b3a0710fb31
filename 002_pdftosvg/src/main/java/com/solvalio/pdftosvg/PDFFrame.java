/*
 * Builds the HTML page for a browser-side PDF viewer. init loads the viewer options once into a
 * static field and sets the license keys. Each GET or POST then goes through handleRequest. It
 * asks WebContent to open the requested document and turns password or permission failures into a
 * needsPassword flag. It then writes a page that declares pageCount, needsPassword and docUrl as
 * script globals before loading qViewer.js. init must have loaded the options before any request
 * is handled, or handleRequest fails.
 */
package com.solvalio.pdftosvg;

import com.solvalio.office.WordDocument;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPasswordException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdfWeb.PDFWeb;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBException;

public class PDFFrame extends HttpServlet  {	
	private static final long serialVersionUID = -4852511281869573659L;
	/**
	 * Shared by every instance of the servlet. It stays null until init loads it, and
	 * handleRequest refuses to run while it is null.
	 */
	private static WebViewerOptions opts = null;
	
	 /** 
	   * Finds and loads the viewer options into the class variable opts
	   * 
	   * This method is called once each time the Servlet is loaded.
	   * Licenses are set at this time.
     **/
	public void init() throws ServletException {
		// Scan for additional ImageIO plugins
		ImageIO.scanForPlugins();

		//If options are already set, don't bother to search for and load the options xml file.
		if (opts == null) {
			// findAndLoad can return null instead of throwing, so the result is checked again
			// below.
			try {
				opts = WebViewerOptions.findAndLoad();
			} catch (JAXBException e) {
				//There was an exception loading the startup options, just exit immediately.
				throw new ServletException(e);
			}				
		}
		// Reached both when this call loaded the options and when an earlier load left them set. A
		// null here means no options file was found.
		if (opts == null) {
			throw new ServletException("init() ERROR - Could not locate jPDFWeb options file.");
		} else {
			// Both keys are set on every init, including when opts was reused from an earlier
			// load, because the static field outlives a single servlet instance.
			PDFWeb.setKey(opts.getLicenseKey());
			WordDocument.setKey(opts.getLicenseKeyOffice());
		}
	}	
	
	/**
	 * GET and POST share one handler, so the password form, which posts back, gets the same page
	 * built from the new request.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {		
		handleRequest(request, resp);	
	}
		
	/**
	 * Posts from the password dialog arrive here with a "password" field for WebContent to read.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
		handleRequest(request, resp);
	}

	// Escapes text for safe inclusion in HTML content
	private static String escapeHtml(String text) {
		// Null passes straight through. Both callers check getFile() for null first, so escaped
		// output never becomes the text "null".
		if (text == null) {
			return null;
		}
		// The input length is only the starting capacity, since each special character grows into
		// an entity. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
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
			
	protected void handleRequest(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
		// Content type and encoding must be set before getWriter is called; once the writer
		// exists, a later encoding change has no effect.
		resp.setContentType("text/html");
		resp.setCharacterEncoding("utf-8");
		PrintWriter writer = resp.getWriter();
		// Writes an error page to the client first, then throws so the container also records the
		// failure.
		if (opts == null) {
			WebUtil.ErrorToHTML("jPDFWeb viewer could not find options", writer);
			throw new ServletException("ERROR - jPDFWeb options not loaded.");
		}
		
		boolean needsPassword = false;
        
        WebContent content = new WebContent();
		PDFWeb webObj = null;	
		// A password or permission failure leaves webObj null but still produces the full viewer
		// page, which shows the password dialog.
		try {					
			webObj = content.initContent(request, opts, false);
		} catch (PDFPasswordException e) {				
			needsPassword = true;
		} catch (PDFPermissionException e) {
			needsPassword = true;
		} catch (PDFException pdfex) {
			// A generic PDFException that wraps a permission failure is also treated as needing a
			// password. Any other error writes its HTML and stack trace, and the page markup is
			// still appended after it.
			if (pdfex.getCause() instanceof PDFPermissionException) {
				needsPassword = true;
			} else {
				WebUtil.ExceptionToHTML(pdfex, writer);
				pdfex.printStackTrace();
			}
		}	
		
		// Stays 0 whenever the document could not be opened, which covers both the password case
		// and the error case.
		int pageCount = 0;
		if (webObj != null) {
			pageCount = webObj.getPageCount();
		}
		
		writer.println("<!DOCTYPE html>");
		writer.println("<!-- Created by Solvalio Software's jPDFWeb (http://www.solvalio.com) -->");
		
		writer.println("<html><head>");
		
		// The file name is escaped because it comes from the request and is placed inside HTML
		// text.
		if (content.getFile() != null){
			writer.println(new StringBuilder().append("    <title>").append(escapeHtml(content.getFile())).append("</title>").toString());
		} else {
			writer.println("    <title>View Uploaded PDF</title>");
		}
		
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
		writer.println("    <script type=\"text/javascript\">");	
		// Java prints numbers and booleans as valid JavaScript literals. For example, a 12-page
		// unlocked file gives "var pageCount = 12;" and "var needsPassword = false;".
		writer.println(new StringBuilder().append("\t\tvar pageCount = ").append(pageCount).append(";").toString());
		writer.println(new StringBuilder().append("\t\tvar needsPassword = ").append(needsPassword).append(";").toString());
		// The file goes into the URL only when the document is not held in the session. URLEncoder
		// uses form encoding, so "my file.pdf" becomes "PDFToSVG?file=my+file.pdf". Session-held
		// documents use the bare PDFToSVG URL.
		if (!content.isInSession() && content.getFile() != null){
			writer.println(new StringBuilder().append("       var docUrl = \"PDFToSVG?file=").append(URLEncoder.encode(content.getFile(), "UTF-8")).append("\";").toString());
		} else{
			writer.println("       var docUrl = \"PDFToSVG\"");
		}
		writer.println("    </script>");
		// Loaded after the inline block, so pageCount, needsPassword and docUrl are already
		// defined when this script runs.
		writer.println("    <script src=\"qViewer.js\"></script>");		
		writer.println("</head><body style=\"background: #ededed;\">");

		writer.println("<div id=\"pagewrap\" class=\"wrapper\" style=\"background: #fff; border-radius: 5px 5px 0 0;\">");

		writer.println("	<nav>");
		writer.println("		<div class=\"pull-left\">");
		writer.println("			<h1><a href=\"https://www.solvalio.com\"><img src=\"images/logo.png\"></a></h1>");
		writer.println("		</div>");
		writer.println("	</nav>");
		writer.println("	<header style=\"height: 40px; padding: 5px;\">");
		writer.println("		<div>");
		// Without a file name, for example for an upload held in the session, the header shows
		// only the generic title.
		if(content.getFile() == null)
		{
			writer.println("			<h2 style=\"text-align: center; padding: 0 0; font-size: 175%;\" class=\"lone-header\">HTML5 PDF Viewer</h2>");
		}
		else
		{
			// Same escaping as the title, since the name is again placed in HTML text.
			writer.println(new StringBuilder().append("			<h2 style=\"text-align: center; padding: 0 0; font-size: 175%;\" class=\"lone-header\">HTML5 PDF Viewer - ").append(escapeHtml(content.getFile())).append("</h2>").toString());
		}
		writer.println("		</div>");
		writer.println("	</header>");
		// The toolbar buttons carry no handlers here; only their ids and titles are written.
		writer.println("	<div class=\"toolbar\">");
		writer.println("		<span class=\"buttonGroup\">");
		writer.println("			<button id=\"btnDownload\" class=\"viewerbtn\" title=\"Download Original\"><img src=\"images/download.png\"></button>");
		writer.println("			<button id=\"btnSplitPrint\" class=\"viewerbtn dropdown-toggle\" title=\"Print\"><img src=\"images/printer.png\" alt=\"print\"></button>");
		writer.println("			<ul class=\"dropdown-content\" id=\"printMenu\"><li class=\"menuItem\" id=\"printPage\">Page</li><li class=\"menuItem\" id=\"printDoc\">Document</li></ul>");
		writer.println("		</span>");
			writer.println("		<span class=\"verticalLine\"></span>");
			writer.println("		<span class=\"buttonGroup\">");
			writer.println("			<button id=\"btnDragPan\" class=\"viewerbtn\" title=\"Pan\"><img src=\"images/hand.png\"></button>");
			writer.println("			<button id=\"btnDragSelect\" class=\"viewerbtn\" title=\"Select Text\"><img src=\"images/selectcursor.png\"></button>");
		writer.println("		</span>");
			writer.println("		<span class=\"verticalLine\"></span>");
			writer.println("		<span class=\"buttonGroup\">");
			writer.println("			<button id=\"btnFirst\" class=\"viewerbtn\" title=\"First Page\"><img src=\"images/first.png\"></button>");
			writer.println("			<button id=\"btnPrev\" class=\"viewerbtn\" title=\"Previous Page\"><img src=\"images/previous.png\"></button>");
			writer.println("			<input id=\"txtPageNum\" style=\"line-height: 1; text-align: center;\" type=\"number\" min=\"1\" title=\"Page Number\" />");
			writer.println("			<span id=\"totalPages\"></span>");
			writer.println("			<button id=\"btnNext\" class=\"viewerbtn\" title=\"Next Page\"><img src=\"images/next.png\"></button>");
			writer.println("			<button id=\"btnLast\" class=\"viewerbtn\" title=\"Last Page\"><img src=\"images/last.png\"></button>");
		writer.println("		</span>");
			writer.println("		<span class=\"verticalLine\"></span>");
			writer.println("		<span class=\"buttonGroup\">");
			writer.println("			<button id=\"btnZoom100\" class=\"viewerbtn\" title=\"Actual Size\"><img src=\"images/fitactual.png\"></button>");
			writer.println("			<button id=\"btnZoomFitWid\" class=\"viewerbtn\" title=\"Fit to Width\"><img src=\"images/fitwidth.png\"></button>");
			writer.println("			<button id=\"btnZoomFitPage\" class=\"viewerbtn\" title=\"Fit to Page\"><img src=\"images/fitpage.png\"></button>");
		writer.println("		</span>");
			writer.println("		<span class=\"verticalLine\"></span>");
			writer.println("		<span class=\"buttonGroup\">");
			writer.println("			<button id=\"btnRotateCW\" class=\"viewerbtn\" title=\"Rotate CW\"><img src=\"images/rotcw.png\"></button>");
			writer.println("			<button id=\"btnRotateCCW\" class=\"viewerbtn\" title=\"Rotate CCW\"><img src=\"images/rotccw.png\"></button>");
		writer.println("		</span>");
		writer.println("		<span class=\"verticalLine\"></span>");
		writer.println("		<span class=\"buttonGroup\">");
		writer.println("			<button id=\"btnZoomOut\" class=\"viewerbtn\" title=\"Zoom Out\"><img src=\"images/zoomout.png\"></button>");
		writer.println("			<div id=\"divZoom\" style=\"line-height: 1;\" class=\"select-editable\">");
		// The select's onchange copies the chosen percentage into the next sibling, the textZoom
		// input. That input's min and max of 10 and 6400 match the smallest and largest options.
		writer.println("				<select id=\"selZoom\" title=\"Zoom\" onchange=\"this.nextElementSibling.value=this.value\" autocomplete=\"off\"><option>6400</option><option>3200</option><option>1600</option><option>800</option><option>400</option><option>200</option><option>150</option><option>125</option><option selected>100</option><option>75</option><option>50</option><option>25</option><option>10</option></select>");
		writer.println("				<input id=\"textZoom\" type=\"number\" name=\"format\" min=\"10\" max=\"6400\" value=\"100\" autocomplete=\"off\"/>");
		writer.println("			</div>");
		writer.println("		<button id=\"btnZoomIn\" class=\"viewerbtn\" title=\"Zoom In\"><img src=\"images/zoomin.png\"></button>");
		writer.println("		</span>");
		writer.println("		<span class=\"verticalLine\"></span>");
		writer.println("		<span class=\"buttonGroup\">");
		writer.println("			<button id=\"btnTextSearch\" class=\"viewerbtn\" title=\"Text Search\"><img src=\"images/find.png\"></button>");
		writer.println("		</span>");
		writer.println("	</div>");
		writer.println("	<div id='PageViewArea'>");
		writer.println("		<div id='SvgPage'>");
		writer.println("		</div>");
		writer.println("	</div>");
		writer.println("</div>");
		// The form has no action attribute, so it posts back to the current URL and reaches doPost
		// with the "password" field.
		writer.println("<div id=\"passwordDialog\">");
		writer.println("	<form method=POST>");
		writer.println("		<div>Document is protected. Enter password to continue.</div>");
		writer.println("		<div><input id=\"password\" type=\"password\" name=\"password\"></div>");
		writer.println("		<div style=\"color:red\">*Warning: Password is sent in plain text.</div>");
		writer.println("	</form>");
		writer.println("</div>");
		// The search dialog's checkboxes have the value "true", and the empty result list and
		// count paragraph are left for the page script to fill.
		writer.println("<div id=\"textSearchDialog\">");
		writer.println("	<input id=\"txtTextSearch\" style=\"line-height: 1; text-align: left;\" type=\"text\" min=\"1\" title=\"Text Search\" />");
		writer.println("	<span class=\"buttonGroup\">");
		writer.println("		<button id=\"btnPrevSearch\" class=\"viewerbtn\" title=\"Previous Search Result\"><img src=\"images/previous.png\"></button>");
		writer.println("		<button id=\"btnNextSearch\" class=\"viewerbtn\" title=\"First Search Result\"><img src=\"images/next.png\"></button>");
		writer.println("	</span>");
		writer.println("	<br>");
		writer.println("	<input id=\"chboxCaseSensitive\" type=\"checkbox\" value=\"true\"> Case-Sensitive");
		writer.println("	<br>");
		writer.println("	<input id=\"chboxWholeWordsOnly\" type=\"checkbox\" value=\"true\"> Whole Words Only");
		writer.println("	<br>");
		writer.println("	<br>");
		writer.println("	<select id=\"searchResultList\" multiple=\"multiple\" size=\"6\">");
		writer.println("	</select>");
		writer.println("	<br>");
		writer.println("	<p id=\"txtResultCount\"></p>");
		writer.println("	<button class=\"searchButton\" id=\"btnCloseSearch\">Close</button>");
		writer.println("	<button class=\"searchButton\" id=\"btnNewSearch\">Search</button>");
		writer.println("</div>");
		// The writer is not closed here; the response is completed when the container finishes the
		// request.
		writer.println("</body></html>");
		
	}
}
