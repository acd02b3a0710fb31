package com.solvalio.cb.k.b.annotations;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.structure.StructElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;

/**
 * Flags link annotations whose structure element is found but is not of type Link.
 */
public class LinkNestingRule extends AnnotationRuleBase {
	
	/**
	 * A singleton.
	 */
	private static LinkNestingRule instance = new LinkNestingRule();
	
	public static LinkNestingRule getInstance() { return instance; 	}
	
	/**
	 * 
	 * Report a violation if the annotation is a link annotation but is not
	 * nested under a Link element in the structure tree.
	 */
	@Override
	public void check(WidgetNode widgetAnnot) throws PDFException, PreflightException {
		if (widgetAnnot.getAnnotation() instanceof FileAttachmentAnnotation) {
			StructElement element = findStructElement(widgetAnnot);
			// When no structure element is found, nothing is reported here; only a found element
			// of another type fails.
			if (element != null) {
				if (!"Link".equals(element.getType())) {
					reportFailure("Link annotation is not nested within a Link tag.", widgetAnnot);
				}
			}
		}
		
	}
	

	@Override
	public String getDescription() {
		return "A link annotation is not nested within a Link tag.";
	}


	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-011";
	}
}
