/*
 * Static helpers that write error pages as HTML to a servlet writer and read a query parameter
 * from the raw query string. The Exception variants print the message and the full stack trace,
 * while the Error variants print only a message. The WebPage variants add inline styling and flush
 * the writer, and the HTML variants leave flushing to the caller.
 */
package com.solvalio.pdftosvg;

import jakarta.servlet.http.HttpServletRequest;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.StringTokenizer;

public class WebUtil
{
	public static void ExceptionToHTML (Throwable exception, PrintWriter writer)
	{
		writer.println("<html><body>");

		writer.println("<div id='errorMessage'>");
		writer.println(exception.getMessage());
		writer.println("</div>");

		writer.println("<div id='stackTrace'>");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		String stackTrace = sw.toString();
		writer.println(stackTrace);
		writer.println("</div>");

		writer.println("</body></html>");
	}
	
	public static void ErrorToHTML (String errorMessage, PrintWriter writer)
	{
		writer.println("<html><body>");
		
		writer.println("<div id='errorMessage'>");
		writer.println(errorMessage);
		writer.println("</div>");

		writer.println("</body></html>");
	}

	public static void ExceptionToWebPage (Throwable exception, PrintWriter writer)
	{
		writer.println("<html><body>");

		writer.println("<h3><p style='text-align:left'>");
		writer.println(exception.getMessage());
		writer.println("<p></h3>");
		writer.println("<br/>");

		writer.println("<div style='text-align:left; font-family:Courier; font-size:10pt'>");

		writer.println("<b>Exception</b><br/>");

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		exception.printStackTrace(pw);
		String stackTrace = sw.toString();
		// Every "at " in the trace, including any inside the message text, starts a new indented
		// line in the page.
		String stackHtml = stackTrace.replaceAll("at ", "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;at ");
		writer.print(stackHtml);

		writer.println("</div>");

		writer.println("</body></html>");

		writer.flush();
	}
	
	public static void ErrorToWebPage (String errorMessage, PrintWriter writer)
	{
		writer.println("<html><body>");
		
		writer.println("<h3><p style='text-align:left'>");
		writer.println(errorMessage);
		writer.println("<p></h3>");
		
		writer.println("</body></html>");

		writer.flush();
	}

	/**
	 * Finds the first occurrence of param= in the query, takes the text up to the next space or
	 * ampersand and URL-decodes it as UTF-8. Example: query file=a%20b.pdf&page=2 with param file
	 * gives "a b.pdf". A missing query string, a value at the very end with nothing after the
	 * equals sign, or a bad escape yields null, because any exception is swallowed.
	 */
	public static String getParameterUTF8(HttpServletRequest request, String param)
	{
		String value = null;
		try 
		{
			String query = request.getQueryString();
			int paramIdx = query.indexOf(param + "=");
			if (paramIdx != -1)
			{
				StringTokenizer tokens = new StringTokenizer(query.substring(paramIdx + param.length() + 1), " &");
				value = tokens.nextToken();
				value = URLDecoder.decode(value, "UTF-8");
			}
		} 
		catch (Throwable t)
		{	
		}
		
		return value;
	}
}
