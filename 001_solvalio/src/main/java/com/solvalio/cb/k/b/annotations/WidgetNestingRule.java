package com.solvalio.cb.k.b.annotations;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.structure.StructElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.annotations.comments.FormAnnotation;

/**
 * Flags form widget annotations whose structure element is found but is not of type Form.
 */
public class WidgetNestingRule extends AnnotationRuleBase {
	
	/**
	 * A singleton.
	 */
	private static WidgetNestingRule instance = new WidgetNestingRule();
	
	public static WidgetNestingRule getInstance() { return instance; 	}
	
	/**
	 * 
	 * Report a violation if the widget annotation represents a widget but is not
	 * nested under a Form element in the structure tree.
	 */
	@Override
	public void check(WidgetNode widgetAnnot) throws PDFException, PreflightException {
		if (widgetAnnot.getAnnotation() instanceof FormAnnotation) {
			StructElement element = findStructElement(widgetAnnot);
			// When no structure element is found, nothing is reported here; only a found element
			// of another type fails.
			if (element != null) {
				if (!"Form".equals(element.getType())) {
					reportFailure("Widget annotation is not nested within a Form tag.", widgetAnnot);
				}
			}
		}
		
	}
	

	@Override
	public String getDescription() {
		return "A widget annotation is not nested within a Form tag.";
	}


	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-010";
	}
}
