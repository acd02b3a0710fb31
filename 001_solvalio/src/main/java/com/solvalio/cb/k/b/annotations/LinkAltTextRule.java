package com.solvalio.cb.k.b.annotations;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.pdf.annotations.comments.FileAttachmentAnnotation;

/**
 * Report a violation of this rule if a link annotation
 * has no alternate description in its Contents key.
 */
public class LinkAltTextRule extends AnnotationRuleBase {
	
	/**
	 * A singleton.
	 */
	private static LinkAltTextRule instance = new LinkAltTextRule();
	
	public static LinkAltTextRule getInstance() { return instance; 	}
	
	/**
	 * Report a violation if the annotation is a link annotation which
	 * does not have a Contents entry in its dictionary.
	 */
	@Override
	public void check(WidgetNode widgetAnnot) throws PDFException, PreflightException {
		// Only link annotations are checked; every other annotation passes this rule.
		if (widgetAnnot.getAnnotation() instanceof FileAttachmentAnnotation) {
			// Only the presence of the Contents key is tested; its value is not examined.
			if (widgetAnnot.getAnnotation().getDictionary().get("Contents") == null) {
				reportFailure("link annotation does not include an alternate description in the Contents Key.", widgetAnnot);
			}
		}
	}


	@Override
	public String getDescription() {
		return "A link annotation does not include an alternate description in the Contents Key.";
	}


	@Override
	public String getName() {
		return "Matterhorn Failure Condition 28-012";
	}
}
