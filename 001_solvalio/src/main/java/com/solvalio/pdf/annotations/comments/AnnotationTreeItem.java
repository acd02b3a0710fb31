package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.TextSelection;
import com.solvalio.pdf.annotations.TextMarkup;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A text markup annotation (Highlight, Underline, StrikeOut, Squiggly) over the quadrilaterals of marked
 * text (/QuadPoints).
 */
public class AnnotationTreeItem extends Annotation2 implements TextMarkup {

	public AnnotationTreeItem(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	/**
	 * A new text markup of the given subtype ("Highlight", "Underline", "StrikeOut", "Squiggly") over
	 * quadrilaterals in PDF coordinates; its rectangle encloses them. An empty intent sets none.
	 */
	public AnnotationTreeItem(String contents, List<Point2D[]> quads, String subtype, String intent, DocumentResourceManager resourceManager) {
		super(subtype, resourceManager);
		initContents(contents);
		// putQuadPoints gives the rectangle enclosing the quadrilaterals, or null; with null the
		// rectangle is left unset.
		Rectangle2D r = putQuadPoints(quads);
		// An empty or null intent writes no /IT entry.
		if (intent != null && intent.length() > 0)
			dictionary.put("IT", new PdfName(intent));
		if (r != null)
			setPdfRect(r);
	}

	@Override
	protected Annotation2 newCopy() {
		return new AnnotationTreeItem(pageHeight, resourceManager);
	}

	/** True for the strike-out of a replacement: grouped under a caret. */
	@Override
	public boolean isComposite() {
		// Only a strike-out grouped under a caret counts, because that pair is a replacement.
		return isIRTGroup() && getIRTAnnotation() instanceof CaretAnnotation;
	}

	/**
	 * The numbers match what getMarkupType returns.
	 */
	public static final int HIGHLIGHT = 0, UNDERLINE = 1, STRIKEOUT = 2, SQUIGGLY = 3;

	/** The markup type: {@link #HIGHLIGHT}, {@link #UNDERLINE}, {@link #STRIKEOUT} or {@link #SQUIGGLY}. */
	public int getMarkupType() {
		String t = getSubtype();
		// Any other subtype, null included, is taken as a highlight.
		return "Underline".equals(t) ? UNDERLINE : "StrikeOut".equals(t) ? STRIKEOUT : "Squiggly".equals(t) ? SQUIGGLY : HIGHLIGHT;
	}

	@Override
	public String getIntent() {
		try {
			PdfObject it = dictionary.get("IT");
			return it == null ? null : it.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	/** The quadrilaterals in PDF space, four corners each in /QuadPoints order. */
	public List<Point2D[]> getQuadList() throws PDFException {
		List<Point2D[]> quads = new ArrayList<Point2D[]>();
		PdfObject q = dictionary.get("QuadPoints");
		if (q instanceof PdfArray) {
			PdfArray a = (PdfArray) q;
			// Eight numbers make one quadrilateral, and a last group of fewer than eight is
			// dropped. With 16 numbers i takes 0 and 8, which gives two quads.
			for (int i = 0; i + 7 < a.size(); i += 8) {
				Point2D[] quad = new Point2D[4];
				for (int k = 0; k < 4; k++)
					quad[k] = new Point2D.Double(a.get(i + 2 * k).doubleValue(), a.get(i + 2 * k + 1).doubleValue());
				quads.add(quad);
			}
		}
		return quads;
	}

	/**
	 * The page text under the marked quadrilaterals, one line per quadrilateral; one whose text cannot be
	 * read adds nothing. A refusal to extract text (permissions) is passed on.
	 */
	public String getText(IPDFPage page) throws PDFPermissionException {
		StringBuilder sb = new StringBuilder();
		List<Point2D[]> quads;
		try {
			quads = getQuadList();
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return "";
		}
		for (Point2D[] quad : quads) {
			// This starts as a zero-sized box at corner 0, so add() grows it to exactly the four
			// corners.
			Rectangle2D r = new Rectangle2D.Double(quad[0].getX(), quad[0].getY(), 0, 0);
			for (Point2D p : quad)
				r.add(p);
			// This turns the box to top-down page space. With pageHeight 792 and y from 700 to
			// 712, the area gets y 80 and height 12.
			Rectangle2D area = new Rectangle2D.Double(r.getX(), pageHeight - r.getMaxY(), r.getWidth(), r.getHeight());
			TextSelection sel;
			try {
				sel = page.getTextInArea(area);
			} catch (PDFPermissionException e) {
				throw e;
			} catch (PDFException e) {
				ErrorLogger.log(e);
				continue;
			}
			if (sel != null && sel.getText() != null) {
				// A newline goes only between quadrilaterals that gave text.
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(sel.getText());
			}
		}
		return sb.toString();
	}

	/** The names of the text markup kinds shown to the user. */
	public static final String HIGHLIGHT_LABEL = com.solvalio.pdfNotes.support.i18n.LocalizedStrings.get("Highlight"); //$NON-NLS-1$
	public static final String UNDERLINE_LABEL = com.solvalio.pdfNotes.support.i18n.LocalizedStrings.get("Underline"); //$NON-NLS-1$
	public static final String STRIKEOUT_LABEL = com.solvalio.pdfNotes.support.i18n.LocalizedStrings.get("Crossout"); //$NON-NLS-1$
	public static final String SQUIGGLY_LABEL = com.solvalio.pdfNotes.support.i18n.LocalizedStrings.get("Squiggly"); //$NON-NLS-1$
	public static final String HIGHLIGHT_TITLE = HIGHLIGHT_LABEL, UNDERLINE_TITLE = UNDERLINE_LABEL, STRIKEOUT_TITLE = STRIKEOUT_LABEL;
	public static final String DEFAULT_TITLE = com.solvalio.pdfNotes.support.i18n.LocalizedStrings.get("TextMarkup"); //$NON-NLS-1$
}
