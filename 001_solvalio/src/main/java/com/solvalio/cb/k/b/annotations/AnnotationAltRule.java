package com.solvalio.cb.k.b.annotations;

import com.solvalio.preflight.structure.StructElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.awt.geom.Rectangle2D;

/**
 * Matterhorn Failure Condition 28-004 states that
 * An annotation other than annotations of type Link, Widget or Popup whose hidden flag is not set
 * and whose rectangle is not outside the crop-box and does not have a Contents key does not have
 * an alternative description (in the form of an Alt entry in the enclosing structure element).
 *
 */
public class AnnotationAltRule extends AnnotationRuleBase {
	/**
	 * Singleton
	 */
	private static AnnotationAltRule INSTANCE = new AnnotationAltRule();
	
	/**
	 * Get a singleton for this validator
	 */
	public static AnnotationAltRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(WidgetNode subject) throws PDFException, PreflightException {
		// Skips widget, link and popup annotations, so file attachments and the other types are
		// checked.
		if (!isApplicable(subject)) {
			return;
		}
		Annotation2 a = subject.getAnnotation();
		
		if (a.isHidden()) {
			return;
		}
		
		Rectangle2D bbox = a.getRect();
		if (subject.getPageInfo().page.getCropBox().intersects(bbox)) {
			// here goes the code checking Contents
			PdfDictionary d = a.getDictionary();
			// Any Contents entry, even an empty string, satisfies the rule.
			PdfObject o = d.get("Contents");
			if (o != null) {
				return;
			}
			
			StructElement el = findStructElement(subject);
			// An annotation not found in the structure tree passes; only a found element lacking
			// Alt fails.
			if (el != null) {
				if (el.getAlt() == null) {
					reportFailure("Annotation does not have a Contents entry or an Alt description", subject);
				}
			}

		}
	}

	@Override
	public String getDescription() {
		return "An annotation other than annotations of type Link, Widget or Popup whose hidden flag is not set and whose rectangle is not outside the crop-box and does not have a Contents key does not have an alternative description (in the form of an Alt entry in the enclosing structure element";
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-004";
	}

}
