package com.solvalio.pdf;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import com.solvalio.pdf.text.table.TableSelection;

/**
 * Text chosen on a page: the text, the quadrilaterals of its glyphs in PDF user space (four
 * corners each, as annotation QuadPoints take them) and the shape it covers in page view space.
 */
public class TextSelection implements TableSelection {
	private final String text;
	/**
	 * The list is kept as given, not copied.
	 */
	private final List<Point2D[]> quadrilaterals;
	private final Shape viewSelectionShape;
	private final Shape pdfSelectionShape;

	public TextSelection(String text, List<Point2D[]> quadrilaterals, Shape viewSelectionShape) {
		// With no PDF shape given, getPDFSelectionShape returns null.
		this(text, quadrilaterals, viewSelectionShape, null);
	}

	/** @param pdfSelectionShape the covered area in mirrored PDF space (y down from the media box top) */
	public TextSelection(String text, List<Point2D[]> quadrilaterals, Shape viewSelectionShape, Shape pdfSelectionShape) {
		this.text = text;
		this.quadrilaterals = quadrilaterals;
		this.viewSelectionShape = viewSelectionShape;
		this.pdfSelectionShape = pdfSelectionShape;
	}

	public String getText() {
		return text;
	}

	/** The selected text as table rows: a line of it a row. */
	@Override
	public List<String> getRows() {
		// CRLF is tried first, so a Windows line break makes one row rather than an extra empty
		// row: "a\r\nb" gives ["a", "b"]. split drops trailing empty rows, and a null text throws.
		return Arrays.asList(text.split("\r\n|\r|\n"));
	}

	public List<Point2D[]> getPDFQuadrilaterals() {
		return quadrilaterals;
	}

	/** The covered area in the page's view space (unscaled, y down, rotated as displayed). */
	public Shape getViewSelectionShape() {
		return viewSelectionShape;
	}

	/** The covered area in mirrored PDF space (y down from the media box top), or null when not known. */
	public Shape getPDFSelectionShape() {
		return pdfSelectionShape;
	}
}
