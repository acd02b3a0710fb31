/*
 * Handles a POST that supplies a password for the PDF whose path an earlier request stored in the
 * session. It opens that file as a PDFWeb with the password and keeps both the PDFWeb and the raw
 * password in the session for later requests. It replies with the page count as plain text.
 */
package com.solvalio.pdftosvg;

import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdfWeb.PDFWeb;

import jakarta.servlet.ServletException;
import jakarta.servlet.annotation.WebServlet;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Servlet implementation class Password
 */
@WebServlet("/password")
public class Password extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = response.getWriter();
		try {
			String pdfPath = (String) request.getSession().getAttribute("pdfPath");
			
			String password = request.getParameter("password");
			final PDFWeb pdfWeb = new PDFWeb(pdfPath, new PDFPassword(password));
			request.getSession().setAttribute("pdfWeb", pdfWeb);
			// The raw password is kept so that TextSearch can reopen the same file later.
			request.getSession().setAttribute("password", password);
			
			out.println(pdfWeb.getPageCount());
			
		} catch (Exception ex) {
			// Any exception, such as one thrown while opening the file, becomes a 401 carrying its
			// message, and the finally block still flushes and closes the writer.
			response.sendError(401, ex.getMessage());
			ex.printStackTrace();
			return;
		} finally {
			out.flush();
			out.close();
		}
	}
}
