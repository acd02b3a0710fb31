package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.k.b.annotations.AnnotationTabsRule;
import com.solvalio.cb.k.b.annotations.MediaClipRule;
import com.solvalio.cb.k.b.annotations.PrinterMarkRule;
import com.solvalio.cb.k.b.embeddedfiles.EmbeddedFilesRule;
import com.solvalio.cb.k.b.language.PageContentLanguageRule;
import com.solvalio.cb.k.b.xfa.XfaDynamicRenderRule;
import com.solvalio.cb.preflight.ua.viewerprefs.DisplayDocTitleRule;
import com.solvalio.cb.preflight.ua.xobject.FormXObjectMcidRule;
import com.solvalio.cb.preflight.ua.xobject.XObjectReferenceRule;
import com.solvalio.cb.ua.optionalcontent.OptionalContentRule;
import com.solvalio.cb.ua.security.SecurityPermissionsRule;

/**
 * Verifies a document against PDF/UA (ISO 14289-1) by the Matterhorn checkpoints of its rules.
 */
public class PDF_UA_Verification extends Profile implements VerificationProfile {
	public PDF_UA_Verification() {
		checks.add(DisplayDocTitleRule.getInstance());
		checks.add(XObjectReferenceRule.getInstance());
		checks.add(FormXObjectMcidRule.getInstance());
		checks.add(AnnotationTabsRule.getInstance());
		checks.add(MediaClipRule.getInstance());
		checks.add(EmbeddedFilesRule.getInstance());
		checks.add(XfaDynamicRenderRule.getInstance());
		checks.add(OptionalContentRule.getInstance());
		checks.add(SecurityPermissionsRule.getInstance());
		checks.add(new PageContentLanguageRule());
		checks.add(PrinterMarkRule.getInstance());
	}

	@Override
	public String getName() {
		return "PDF/UA";
	}

	@Override
	public String getDescription() {
		return "PDF/UA (ISO 14289-1)";
	}
}
