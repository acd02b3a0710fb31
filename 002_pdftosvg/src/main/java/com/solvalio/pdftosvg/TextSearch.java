/*
 * Answers a GET text search over the document opened earlier in the session and returns every hit
 * on every page as JSON. It reopens the file from the session's pdfPath, using the stored session
 * password if there is one. It asks each page for matches with surrounding context and converts
 * each match's quadrilaterals into PointModel lists. It then serialises the resulting
 * TextPositionsModel with Gson; doPost does nothing.
 */
package com.solvalio.pdftosvg;

import com.google.gson.Gson;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdfProcess.PDFDocument;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Servlet implementation class TextSearch
 */
public class TextSearch extends HttpServlet {
	
	 public void init() throws ServletException {
	    }
	

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		
		try {
			String search = request.getParameter("search");
			String caseSensitive = request.getParameter("caseSensitive");
			String wholeWords = request.getParameter("wholeWords");
			
			// A flag is on only for a case-insensitive "true"; a missing or other value turns it
			// off.
			boolean isCaseSensitive = caseSensitive != null && caseSensitive.equalsIgnoreCase("true");
			boolean isWholeWords = wholeWords != null && wholeWords.equalsIgnoreCase("true");
			
			HttpSession session = request.getSession();
			
			final String pdfPath = (String) session.getAttribute("pdfPath");
			PDFPassword password = null;
			String pw = (String)session.getAttribute("password");
			if (pw != null) {
				password = new PDFPassword(pw);
			}
			// Without a pdfPath there is nothing to open, and the PDFException thrown here ends in
			// a 500 response like other PDF failures.
			if (pdfPath == null)
				throw new PDFException("No document to search: none was opened in this session.");
			PDFDocument doc = new PDFDocument (pdfPath, password);

			List<TextPositionModel> retList = new ArrayList<>();

			// Page indices are 0-based here but reported 1-based, so a hit on the first page
			// carries pageNum 1.
			for ( int i = 0; i < doc.getPageCount(); i++) {
			
				Vector<TextPositionWithContext> textPosList = doc.getIPage(i).findTextWithContext(search, isCaseSensitive, isWholeWords);
				
				for (TextPositionWithContext textPos : textPosList) {
					List<Point2D []> quadList = textPos.getPDFQuadrilaterals();
					
					List<QuadPointModel> qpmList = new ArrayList<>();
					
					for (Point2D [] ptArray : quadList) {
						qpmList.add(getQuadPointModel(ptArray));
					}

					retList.add(new TextPositionModel(i+1, textPos.getText(), qpmList, textPos.getBeforeText(), textPos.getAfterText()));
				}
			}
			
			TextPositionsModel model = new TextPositionsModel(retList);

			// With no hits, retList is empty and the JSON still holds textPositionList as an empty
			// array.
			String json = new Gson().toJson(model);

			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(json);
			out.flush();
			
		} catch (PDFException ex){
			ex.printStackTrace();
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}	

	/**
	 * Copies each point of one quadrilateral, in array order, into a PointModel.
	 */
	private QuadPointModel getQuadPointModel(Point2D[] ptArray) {
		List<PointModel> ptModel = new ArrayList<>();
		for (int i = 0; i < ptArray.length; i++) {
			ptModel.add(new PointModel(ptArray[i]));
		}
		
		return new QuadPointModel(ptModel);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
	}
}
