package com.solvalio.pdfPreflight.profiles;

import com.solvalio.accessibility.tagging.rules.ArtifactNestingCheck;
import com.solvalio.accessibility.tagging.rules.FigureAltTextRule;
import com.solvalio.accessibility.tagging.rules.FormulaAltTextRule;
import com.solvalio.accessibility.tagging.rules.HeadingsRule;
import com.solvalio.accessibility.tagging.rules.RoleMappingRule;
import com.solvalio.accessibility.tagging.rules.RubyStructureRule;
import com.solvalio.accessibility.tagging.rules.WarichuStructureRule;
import com.solvalio.cb.k.b.annotations.AnnotationAltRule;
import com.solvalio.cb.k.b.annotations.AnnotationStructureRule;
import com.solvalio.cb.k.b.annotations.AnnotationTabsRule;
import com.solvalio.cb.k.b.annotations.FormFieldAltRule;
import com.solvalio.cb.k.b.annotations.LinkAltTextRule;
import com.solvalio.cb.k.b.annotations.LinkNestingRule;
import com.solvalio.cb.k.b.annotations.MediaClipRule;
import com.solvalio.cb.k.b.annotations.TrapNetAnnotationRule;
import com.solvalio.cb.k.b.annotations.WidgetNestingRule;
import com.solvalio.cb.k.b.annotations.PrinterMarkRule;
import com.solvalio.cb.k.b.embeddedfiles.EmbeddedFilesRule;
import com.solvalio.cb.k.b.language.PageContentLanguageRule;
import com.solvalio.cb.k.b.xfa.XfaDynamicRenderRule;
import com.solvalio.cb.preflight.ua.viewerprefs.DisplayDocTitleRule;
import com.solvalio.cb.preflight.ua.xobject.FormXObjectMcidRule;
import com.solvalio.cb.preflight.ua.xobject.XObjectReferenceRule;
import com.solvalio.cb.ua.optionalcontent.OptionalContentRule;
import com.solvalio.cb.ua.security.SecurityPermissionsRule;
import com.solvalio.preflight.rules.pdfua.fonts.CMapReferenceRule;
import com.solvalio.preflight.rules.pdfua.fonts.CidSystemInfoRule;
import com.solvalio.preflight.rules.pdfua.fonts.GlyphCoverageRule;
import com.solvalio.preflight.rules.pdfua.fonts.NotdefGlyphRule;

/**
 * Verifies a document against PDF/UA (ISO 14289-1) by the Matterhorn checkpoints of its rules:
 * real content tagged (01), role mapping (02), the title shown (07), Ruby and Warichu structure
 * (09), the natural language (11), figure alt text (13), heading levels (14), formula alt text (17), optional content (20),
 * embedded files (21), XFA (25), security (26), annotations (28), XObjects (30) and fonts (31).
 */
public class PDF_UA_Verification extends PDF_UA_VerificationProfile {
	public PDF_UA_Verification() {
		checks.add(ArtifactNestingCheck.getInstance());
		checks.add(RoleMappingRule.getInstance());
		checks.add(DisplayDocTitleRule.getInstance());
		checks.add(RubyStructureRule.getInstance());
		checks.add(WarichuStructureRule.getInstance());
		checks.add(FigureAltTextRule.getInstance());
		checks.add(HeadingsRule.getInstance());
		checks.add(FormulaAltTextRule.getInstance());
		checks.add(OptionalContentRule.getInstance());
		checks.add(EmbeddedFilesRule.getInstance());
		checks.add(XfaDynamicRenderRule.getInstance());
		checks.add(SecurityPermissionsRule.getInstance());
		checks.add(AnnotationAltRule.getInstance());
		checks.add(AnnotationStructureRule.getInstance());
		checks.add(AnnotationTabsRule.getInstance());
		checks.add(FormFieldAltRule.getInstance());
		checks.add(LinkAltTextRule.getInstance());
		checks.add(LinkNestingRule.getInstance());
		checks.add(MediaClipRule.getInstance());
		checks.add(TrapNetAnnotationRule.getInstance());
		checks.add(WidgetNestingRule.getInstance());
		checks.add(XObjectReferenceRule.getInstance());
		checks.add(FormXObjectMcidRule.getInstance());
		checks.add(CidSystemInfoRule.getInstance());
		checks.add(CMapReferenceRule.getInstance());
		checks.add(GlyphCoverageRule.getInstance());
		checks.add(NotdefGlyphRule.getInstance());
		checks.add(new PageContentLanguageRule());
		checks.add(PrinterMarkRule.getInstance());
	}

	@Override
	public String getDescription() {
		return "PDF/UA (ISO 14289-1)";
	}
}
