/*
 * Produces an HTML diagnostic page that lists every font in the local graphics environment, with
 * its family name, its face name and which of four sample scripts it can fully render. Each font
 * is tested against four fixed sample strings with canDisplayUpTo, and the labels of the tests it
 * passes are joined with commas. Any failure is written into the response as an exception page.
 */
package com.solvalio.pdftosvg;

import jakarta.servlet.ServletException;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

@WebServlet("/ListFonts")
public class ListFonts extends HttpServlet {
	/** SerialVersionUID */
	private static final long serialVersionUID = -4852511281869573659L;
	
	/**
	 * Each sample begins with a space. canDisplayUpTo returns -1 only when every character can be
	 * shown, so a font earns a language label only if it covers the whole sample.
	 */
	private static final String ENG_CHARS = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String JPN_CHARS = " \u65e5\u4e00\u5927\u5e74\u4e2d\u4f1a\u4eba \u672c\u6708 \u9577";
    private static final String CHN_CHARS = " \u4f60 \u7684\u4e00\u662f\u4e0d\u4e86\u4eba\u6211\u5728\u6709\u4ed6";
    private static final String KOR_CHARS = " \uc624\ub298 \uc5ec\uc12f \uc2dc \uc2ed\uc624 \ubd84";
	
	public ListFonts() {
		super();
	}

	
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter writer = null;
		try {
	        ServletOutputStream out = response.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(out, "utf-8"));
			writer.println("<!DOCTYPE html>\n" +
						"<!-- Created by Solvalio Software's jPDFWeb (http://www.solvalio.com) -->\n" +
						"<html>\n" +
						"	<head>\n" +
						"		<meta name=\"generator\" content=\"jPDFWeb : Java PDF to HTML5 Conversion\">\n" +
						"		<meta name=\"author\" content=\"Solvalio Software\">\n" +
						"		<meta name=\"website\" content=\"http://www.solvalio.com\">\n" +
						"		<meta charset=\"utf-8\">\n" +
						" </head>\n <body>\n");

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			// getAllFonts returns one Font per face at a size of one point, so a family with bold
			// or italic faces appears on several lines.
			Font fonts[] = ge.getAllFonts();
			
			writer.printf("<b>Fonts</b><br>\r\n");
			writer.printf("<u>'Font Family' / 'Font Name': [File Name (if known)] Supported Languages</u><br>\r\n");
			for (Font f : fonts) {
				String fileName = "";
				String languages = "";
				// The comma goes before every label except the first; for example, a font covering
				// only Latin and Korean gets " (Latin), (Korean)".
				if (f.canDisplayUpTo(ENG_CHARS) == -1) {
					if (languages.length() > 0)
						languages += ","; 
					languages += " (Latin)";
				}
				if (f.canDisplayUpTo(JPN_CHARS) == -1) {
					if (languages.length() > 0)
						languages += ","; 
					languages += " (Japanese)";
				}
				if (f.canDisplayUpTo(CHN_CHARS) == -1) {
					if (languages.length() > 0)
						languages += ","; 
					languages += " (Chinese)";
				}
				if (f.canDisplayUpTo(KOR_CHARS) == -1) {
					if (languages.length() > 0)
						languages += ","; 
					languages += " (Korean)";
				}
				writer.printf("'" + f.getFamily() + "' / '" + f.getFontName() + "':&nbsp;&nbsp;&nbsp;" + fileName + "&nbsp;&nbsp;" + languages + "<br>\r\n");
			}
			
			writer.println("</body>");
			writer.println("</html>");
			writer.flush();
		} catch (Throwable t) {
			// If the failure came before the writer was created, response.getWriter supplies one
			// for the exception page.
			if (writer == null) {
				writer = response.getWriter();
            }
            WebUtil.ExceptionToWebPage(t, writer);
            t.printStackTrace();
        }


	}
}
