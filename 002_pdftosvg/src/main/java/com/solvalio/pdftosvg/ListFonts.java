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
	 * Each sample string begins with a space so the check also covers the space glyph.
	 */
	private static final String ENG_CHARS = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String JPN_CHARS = " \u00e6\u2014\u00a5\u00e4\u00b8\u20ac\u00e5\u00a4\u00a7\u00e5\u00b9\u00b4\u00e4\u00b8\u00ad\u00e4\u00bc\u0161\u00e4\u00ba\u00ba \u00e6\u0153\u00ac\u00e6\u0153\u02c6 \u00e9\u2022\u00b7";
    private static final String CHN_CHARS = " \u4f60 \u00e7\u0161\u201e\u00e4\u00b8\u20ac\u00e6\u02dc\u00af\u00e4\u00b8\ufffd\u00e4\u00ba\u2020\u00e4\u00ba\u00ba\u00e6\u02c6\u2018\u00e5\u0153\u00a8\u00e6\u0153\u2030\u00e4\u00bb\u2013";
    private static final String KOR_CHARS = " \u00ec\u02dc\u00a4\u00eb\u0160\u02dc \u00ec\u2014\u00ac\u00ec\u201e\u00af \u00ec\u2039\u0153 \u00ec\u2039\u00ad\u00ec\u02dc\u00a4 \u00eb\u00b6\u201e";
	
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

			// Lists every font the JVM can see on this server, which helps choose names for the
			// CJK font mappings.
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			Font fonts[] = ge.getAllFonts();
			
			writer.printf("<b>Fonts</b><br>\r\n");
			writer.printf("<u>'Font Family' / 'Font Name': [File Name (if known)] Supported Languages</u><br>\r\n");
			for (Font f : fonts) {
				// Stays empty, so the file-name column is always blank.
				String fileName = "";
				String languages = "";
				// canDisplayUpTo returns -1 only when every character of the sample can be drawn;
				// one missing glyph excludes the language.
				if (f.canDisplayUpTo(ENG_CHARS) == -1) {
					// Adds a separator only between languages, giving output such as " (Latin),
					// (Japanese)".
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
				// Passed to printf as the format string, so a % in a font name would be read as a
				// format specifier.
				writer.printf("'" + f.getFamily() + "' / '" + f.getFontName() + "':&nbsp;&nbsp;&nbsp;" + fileName + "&nbsp;&nbsp;" + languages + "<br>\r\n");
			}
			
			writer.println("</body>");
			writer.println("</html>");
			writer.flush();
		} catch (Throwable t) {
			// getOutputStream() itself may have failed; getWriter() is then tried as the fallback
			// for the error page.
			if (writer == null) {
				writer = response.getWriter();
            }
            WebUtil.ExceptionToWebPage(t, writer);
            t.printStackTrace();
        }


	}
}
