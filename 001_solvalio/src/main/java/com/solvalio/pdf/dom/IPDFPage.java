package com.solvalio.pdf.dom;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.TextPositionWithContext;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.Annotation;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.util.Vector;

/**
 * A page of an {@link IPDFDocument}.
 */
public interface IPDFPage {

	/**
	 * The WithContext variants return TextPositionWithContext instead of bare TextPosition; the
	 * regex variants take a pattern in place of matchCase and wholeWord.
	 */
	Vector<TextPositionWithContext> findTextWithContext(String searchValue, boolean matchCase, boolean wholeWord) throws PDFException;

	Vector<TextPosition> findText(String sourceValue, boolean matchCase, boolean wholeWord) throws PDFException;

	Vector<TextPositionWithContext> findTextWithContextUsingRegEx(String regex) throws PDFException;

	Vector<TextPosition> findTextUsingRegex(String regex) throws PDFException;

	Vector<Annotation> getAnnotations() throws PDFException;

	Rectangle2D getArtBox();

	Rectangle2D getBleedBox();

	Rectangle2D getTrimBox();

	Rectangle2D getCropBox();

	Rectangle2D getMediaBox();

	double getDisplayHeight();

	double getDisplayWidth();

	double getDisplayX();

	double getDisplayY();

	/**
	 * maintainRatio decides whether the page's proportions are kept within width by height.
	 */
	BufferedImage getImage(int width, int height, boolean maintainRatio) throws PDFException;

	int getPageIndex();

	int getPageRotation();

	TextSelection getTextInArea(Rectangle2D selectionRectangle) throws PDFException;

	TextSelection getTextWithCursors(Point2D startPoint, Point2D endPoint) throws PDFException;

	String getTabbingOrder();

	void paintPage(Graphics2D g);

	/**
	 * The one-argument paintPage has no renderAnnotations flag; use this overload to choose.
	 */
	void paintPage(Graphics2D g, boolean renderAnnotations);

	/**
	 * Takes the same PrintSettings type that IPDFDocument.print uses.
	 */
	void printPage(Graphics2D g, PageFormat pageFormat, PrintSettings printSettings) throws PDFException;

	String getText() throws PDFException;

	IPDFDocument getIDocument();
}
