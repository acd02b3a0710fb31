/*
 * Serves the start page. init only loads the shared static options, and each GET writes three
 * forms and then a file listing. Two forms upload a file to "upload", one for the page viewer and
 * one with view=DocToHTML plus a password field. The third sends a document URL to DocToHTML or
 * PDFFrame, chosen by script. The listing shows the .pdf, .doc, .docx and .xlsx files in the
 * configured folder, sorted by name, each with links to DocToHTML and PDFFrame.
 */
package com.solvalio.pdftosvg;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Vector;

import javax.xml.bind.JAXBException;

public class PDFList extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and loaded only once. It stays null if init fails.
	 */
	private static WebViewerOptions opts = null;
	
	/**
	 * Loads the options only. This servlet renders no documents, so no ImageIO scan or license
	 * keys are set up here.
	 */
	public void init() throws ServletException {
		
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
		}
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {

		// Set before getWriter so the writer encodes in UTF-8.
		resp.setContentType("text/html");
		resp.setCharacterEncoding("UTF-8");
		PrintWriter writer = resp.getWriter();

		// Verify that the options are found
		if (opts == null) {
			WebUtil.ErrorToWebPage("jPDFWeb viewer could not find options", writer); 
			throw new ServletException("ERROR \u00e2\u20ac\u201d jPDFWeb options not loaded.");
		}

		// The folder comes from the options. listFiles below returns null if this path is not a
		// readable directory, and that case is handled.
		File pdfFolder = new File(opts.getPDFDir());

		writer.println("<!DOCTYPE html>"); // HTML5
		writer.println("<!-- Created by Solvalio Software's jPDFWeb (http://www.solvalio.com) -->");
		writer.println("<html>");
		writer.println(" <head>");  //start of head
		writer.println("   <title>List of PDFs</title>");
		writer.println("   <link rel=\"shortcut icon\" type=\"image/x-icon\" href=\"favicon.ico\"/>");
		writer.println("   <style>input{margin: 5px 0px 5px 0px;}</style>");
		writer.println("   <meta name=\"generator\" content=\"jPDFWeb : Java PDF to HTML5 Conversion\">");
		writer.println("   <meta name=\"author\" content=\"Solvalio Software\">");
		writer.println("   <meta name=\"website\" content=\"http://www.solvalio.com\">");
		writer.println("   <meta charset=\"utf-8\">");
		writer.println(" </head>");  //end of head
		writer.println(" <body>"); //start of body

		// Multipart POST to "upload". validateForm blocks submission while no file is chosen.
		writer.println("<form id=\"uploadForm1\" method=\"POST\" action=\"upload\" enctype=\"multipart/form-data\" onsubmit=\"return validateForm()\">");
		writer.println("  <div>Upload PDF file & view pages:</div>");
		// The accept list only filters the browser's file picker. It does not limit what is
		// uploaded.
		writer.println("  <div><input type=\"file\" name=\"file\" id=\"file\" accept=\"application/pdf,application/vnd.openxmlformats-officedocument.wordprocessingml.document,application/msword, application/vnd.openxmlformats-officedocument.spreadsheetml.sheet\"/></div>");
		writer.println("  <div><input type=\"submit\" value=\"Upload -> View Pages\" name=\"uploadPage\" id=\"upload\"/></div>");
		writer.println("</form>");
		// Form validation before upload - javascript
		writer.print("<script>function validateForm() {" +
				"var x = document.forms[\"uploadForm1\"][\"file\"].value; " +
				" if (x == null || x == \"\") {" +
				"\t\talert(\"Choose a file to upload\");" +
				"\t\treturn false;" +
				"\t\t}" +
				"\t else " +
				"\t\treturn true;}</script>\r\n");
		
		// Same upload target, with view=DocToHTML in the query and an optional password field.
		writer.println("<br><form id='uploadForm2' method='POST' action='upload?view=DocToHTML' enctype='multipart/form-data' onsubmit='return validateForm2()'>");
		writer.println("  <div>Upload PDF file & view whole document:</div>");
		writer.println("  <div><input type='file' name='file' id='file' accept='application/pdf,application/vnd.openxmlformats-officedocument.wordprocessingml.document,application/msword, application/vnd.openxmlformats-officedocument.spreadsheetml.sheet'/></div>");
		writer.println("  <div>Password: <input type='password' size=60 name='password' /></div>");
		writer.println("  <div><input type='submit' value='Upload -> View Document' name='uploadDoc' id='uploadDoc'/></div>");
		writer.println("</form>");
		writer.print("<script>function validateForm2() { "
				+ " var y = document.forms[\"uploadForm2\"][\"file\"].value; "
				+ " if (y == null || y == \"\") {"
				+ "\t\talert(\"Choose a file to upload\");"
				+ "\t\treturn false;"
				+ "\t }"
				+ "\t else "
				+ "\t\treturn true;}</script>\r\n");
		
		writer.print("<script>function setFormAction(buttonNumber, formname) {"
				+ "\t if (buttonNumber== 1) {"
				+ "\t\tdocument.forms[formname].action = 'DocToHTML';"  
				+ "  } else {"
				+ "\t\tdocument.forms[formname].action = 'PDFFrame';  "
				+ "}"
				+ "}"
				+ "function validateFormURL(buttonNumber) { " 
				+ " var urlpath=document.getElementById('myurl').value;  "
				+ "var extension=urlpath.substr(urlpath.lastIndexOf('.')+1).toLowerCase();  " 
				+ "if (extension=='pdf' || extension=='doc' || extension=='docx' || extension=='xlsx') {"
				+ "\t\tsetFormAction(buttonNumber, \"FormURL\");"  
				+ "\t\treturn true; "
				+ " } else {"
				+ "\t\talert('Enter a URL that points to PDF, Excel, or Word file');" 
				+ "\t\treturn false; "
				+ " } "
				+ "}"
				+ "function setLinkURL() {  var urlpath = encodeURIComponent(document.getElementById('myurl').value);"
				+ "  var newlink = \"DocToHTML?file=\" + urlpath;"
				+ "}"
				+ "</script>");
		
		// A GET form whose input is named "file", so submitting sends ?file=<the URL> to whichever
		// action the clicked button set.
		writer.print("<form enctype='multipart/form-data' method='GET' name='FormURL'>"
				+ "<p><label> Enter URL: </label> <input name='file' id='myurl' type='url' onKeyUp='setLinkURL();' size='100'></p>"
				+ "<p>&nbsp;&nbsp;&nbsp;<input id='upload1' type='submit' onclick='return validateFormURL(1);' value='View Whole Doc as HTML'/>    <input id='upload2' type='submit' onclick='return validateFormURL(2);' value='View in Page by Page Viewer'/></p></form>");

		if (pdfFolder != null){

			writer.println("<h1>PDF Files</h1>");  //Title

			File[] fileList = pdfFolder.listFiles();

			if (fileList != null){
				Vector<String> nameList = new Vector<String>();

				// Keeps only regular files whose lower-cased name ends in one of the four
				// extensions. "Report.PDF" is included, while a directory named "x.pdf" is not.
				for (int count = 0; count < fileList.length; count++) {
					if (fileList[count].isFile() && (fileList[count].getName().toLowerCase().endsWith(".pdf")
							|| fileList[count].getName().toLowerCase().endsWith(".doc")
							|| fileList[count].getName().toLowerCase().endsWith(".docx")
							|| fileList[count].getName().toLowerCase().endsWith(".xlsx"))) {
						nameList.add(fileList[count].getName());
					}
				}

				// String order is case-sensitive, so upper case sorts first: "B.pdf" comes before
				// "a.pdf".
				Collections.sort(nameList);

				for (String fileName : nameList) {
					// Encoded once and used in both links. URLEncoder turns a space into +, so "a
					// b.pdf" becomes file=a+b.pdf.
					String urlFileName = URLEncoder.encode(fileName, "UTF-8");
					writer.println("<a href=\"DocToHTML?file="+ urlFileName + "\">[doc]</a> <a href=\"PDFFrame?file=" + urlFileName + "\">" + fileName + "</a><br/>");
				} 
			}		
		}

		writer.println("</body></html>"); // End of HTML and HTTP

		// Pushes out any buffered output before the container finishes the response.
		writer.flush();

	}  //Leave doGet

}
