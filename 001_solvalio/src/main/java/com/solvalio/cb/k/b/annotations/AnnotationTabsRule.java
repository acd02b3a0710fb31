package com.solvalio.cb.k.b.annotations;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.rules.RuleVisitable;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Page-level PDF/UA check: any page that has annotations must carry a Tabs entry whose value is S.
 * Results are added to the page node's result list.
 */
public class AnnotationTabsRule extends PreflightCheck implements RuleVisitable, PDFUA_Rule {
	
	/**
	 * A singleton.
	 */
	private static AnnotationTabsRule instance = new AnnotationTabsRule();
	
	public static AnnotationTabsRule getInstance() { return instance; 	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		// A record belongs to this rule when its cause equals this rule, which createRecord passes
		// as the cause of every record it builds.
		return this.equals(record.getCause());
	}

	@Override
	public String getCheckpoint() {
		return "Matterhorn Checkpoint 28: Annotations";
	}

    /**
     * Reports a violation of this rule for the given page.
     */
    protected void report(String message, AnnotationPageNode pageNode) {
    	reportFlagged(message, pageNode, false);
    }

    /**
     * Report a violation of this rule for an annotation at given bounds on a page.
     * @param message The violation message.
     * @param pageNode The page containing the annotation.
     * @param bounds The bounds of the annotation on the page.
     * @throws PDFException 
     */
    protected void reportAtBounds(String message, AnnotationPageNode pageNode, Rectangle2D bounds) throws PDFException {
		// Flips the y axis so bounds in PDF space (origin bottom-left) become top-down: y' =
		// height - y. For a page 792 high, a box from y=700 to y=720 maps to y=72 to y=92.
		AffineTransform at = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, pageNode.getPageInfo().getPageHeight());
		Rectangle2D flipped2d = at.createTransformedShape(bounds).getBounds2D();
    	pageNode.getResults().add(createRecord(message, pageNode, false, flipped2d));
    }
    
    /**
     * Reports a violation of this rule for the given page, optionally flagged for review.
     */
    protected void reportFlagged(String message, AnnotationPageNode pageNode, boolean flagged) {
    	pageNode.getResults().add(createRecord(message, pageNode, flagged, null));
    }
    
    /**
     * @see ResultRecord
     */
    private ResultRecord createRecord(String message, AnnotationPageNode pageNode, boolean flagged, Rectangle2D bounds) {
        // Bounds are null for page-wide reports and set only by reportAtBounds.
        return new PdfUaResultRecord(getCheckpoint(), message, pageNode.getPageInfo().getPageNumber(), bounds, flagged, this);
    }
    
    /**
     * @see ResultRecord#getCause()
     */
    public String toString() { return getName(); }

	@Override
	public String getDescription() {
		return "A page containing an annotation does not have a Tabs entry with a value of S";
	}


	@Override
	public void check(AnnotationPageNode pageNode) throws PDFException, PreflightException {
		// Pages without annotations need no Tabs entry, so they are skipped before the page
		// dictionary is read.
		if (pageNode.getPageInfo().page.getAnnotations().isEmpty()) {
			return;
		}
		
		PdfObject tabs = pageNode.getPageInfo().pageDictionary.get("Tabs");
		if (tabs == null) {
			// A missing key and a wrong value get separate messages so the result says which case
			// applies.
			report("A page containing an annotation does not contain a Tabs key.", pageNode);
		} else if (!"S".equals(tabs.asString())) {
			report("A page containing an annotation has a Tabs key with a value other than S.", pageNode);
		}
	}

	@Override
	public String getName() {
		return "Matterhorn Failure Conditions 28-008 and 28-009";
	}
}
