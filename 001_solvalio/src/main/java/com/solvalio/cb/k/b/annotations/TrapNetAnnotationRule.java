/*
 * Flags any annotation whose dictionary Subtype is the name TrapNet, reporting through the base
 * class's reportFailure for the visited widget node; one shared instance serves every check.
 */
package com.solvalio.cb.k.b.annotations;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;

public class TrapNetAnnotationRule extends AnnotationRuleBase {
	
	/**
	 * A singleton.
	 */
	private static TrapNetAnnotationRule instance = new TrapNetAnnotationRule();
	
	public static TrapNetAnnotationRule getInstance() { return instance; 	}
	
	@Override
	public void check(WidgetNode widgetAnnot) throws PDFException, PreflightException {
		PdfObject subtype = widgetAnnot.getAnnotation().getDictionary().get("Subtype");
		// A missing Subtype, or one that is not a name object, ends the check without a report, so
		// only a real TrapNet name fails.
		if (subtype instanceof PdfName) {
			if ("TrapNet".equals(((PdfName) subtype).getName())) {
				reportFailure("TrapNet annotation found", widgetAnnot);
			}
		}
	}


	@Override
	public String getDescription() {
		return "An annotation of subtype TrapNet exists.";
	}


	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-007";
	}
}
