/*
 * Checks the color spaces used by shadings, images, paths and text against the document's output
 * profile, and registers this one object with the preflight visitor under all four of its visit
 * roles. Each entry point resolves the color space through its own resolver, records it with
 * addViewerItem, then compares its ICC color-space type with the output profile's type, letting
 * gray through whatever the profile is. A missing output profile is reported separately. When the
 * usage is enabled, the image, path and text checks stop reporting and instead rewrite content
 * that has errors and a pattern color space, while the shading check throws.
 */
package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.checkable.PathCheckable;
import com.solvalio.preflight.visitor.checkable.ShadingCheckable;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.preflight.context.usage.PathUsage;
import com.solvalio.preflight.context.usage.ShadingUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.pdfa.intent.color.DefaultColorSpaceHelper;
import com.solvalio.cb.pdfa.intent.color.DocumentColorSpace;
import com.solvalio.cb.pdfa.intent.color.PageColorSpace;
import com.solvalio.cb.pdfa.intent.color.ResourceColorSpace;
import com.solvalio.cb.pdfa.intent.color.ViewerColorSpace;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.preflight.context.usage.ImageContent;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfViewer.colorspaces.DefaultColorSpace;
import com.solvalio.pdfViewer.colorspace.PatternColorSpace;
import com.solvalio.pdfViewer.colorspaces.ResolvedColorSpace;
import com.solvalio.pdfViewer.shading.ShadingPaint;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.util.Vector;

/**
 * PDF/A 6.2.3.
 * checks the color spaces of shadings, images, paths and text to ensure they match the OutputIntent's.
 */
public class ColorSpaceCheck extends PreflightCheck implements
		ShadingCheckable, ImageCheckable, PathCheckable, StructVisitor {
	/**
	 * Shared instance; this class declares no other fields, so one object can serve every usage.
	 */
	public static final ColorSpaceCheck INSTANCE = new ColorSpaceCheck();
	
	@Override
	public void check(ShadingUsage source) throws PreflightException, PDFException {
		// The shading's color space is resolved in page context; a null result means there is
		// nothing to compare, and the whole check is skipped below.
		ResolvedColorSpace colorSpace = new PageColorSpace(source).resolveColorSpace(); 
		ICC_Profile outputIntent = source.getDocument().getOutputProfile();
		// check to see if pages' shading patterns don't match intent
		// try to match type with document's output intent
		ShadingOperator shading = (ShadingOperator) source.getRedaction().getContent();
		// Only shading operands that are ShadingPaint instances are examined; any other shading
		// kind passes without being recorded or reported.
		if (shading.getShading() instanceof ShadingPaint && colorSpace != null) {
			source.addViewerItem(colorSpace);
			if (outputIntent != null) {
				// Both sides are java.awt.color.ColorSpace type constants: with a CMYK output
				// profile, an RGB shading is reported while a gray one passes.
				if (colorSpace.getColorSpaceType() != outputIntent.getColorSpaceType() && colorSpace.getColorSpaceType() != ColorSpace.TYPE_GRAY) {
					// When enabled, the mismatch ends the check here by throwing a
					// PreflightException out of this method.
					if (source.isEnabled()) rejectDeviceMismatch(source);
					source.reportIssue(this, 
							"Device specific color space used in shading (Device"
							+ colorSpace.getSpaceName() + "), but OutputIntent not "
							+ colorSpace.getSpaceName(), false);
				}
			} else {
				source.reportIssue(this, "Device specific color space used in shading " +
						"(Device" + colorSpace.getSpaceName() + "), but OutputIntent not specified", false);
			}
		}
	}
	
	/**
	 * Always throws; the usage argument is not read.
	 */
	private void rejectDeviceMismatch(ShadingUsage usage) throws PreflightException {
		throw new PreflightException("device color space doesn't match OI");
	}
	
	@Override
	public String getDescription() {
		return "Color spaces";
	}

	@Override
	public String getName() {
		return "PDFA_6_2_3";
	}

	@Override
	public void check(ImageUsage usage) throws PreflightException, PDFException {
		// Images resolve through their resource dictionary, unlike shadings, which use the page
		// context.
		ResolvedColorSpace colorSpace = new ResourceColorSpace(usage).resolveColorSpace();

		ICC_Profile outputIntent = usage.getDocument().getOutputProfile();
		ImageContent image = usage.getRedaction();
		if (colorSpace == null) return;
		usage.addViewerItem(colorSpace);
		// When enabled, nothing is reported; only an image that already has errors and a pattern
		// color space is rewritten, by converting it to gray.
		if (usage.isEnabled()) {
			// pattern color space with errors: convert the image
			if (usage.hasErrors() && colorSpace instanceof PatternColorSpace)
				image.convertToGray();
		} else if (outputIntent == null) {
			usage.reportIssue(this, "Image uses " + colorSpace.getSpaceName() +
					" based color space but OutputIntent is not specified", true);
		} else {
			// Same rule as for shadings: a type different from the profile's is reported unless
			// the image is gray.
			if (colorSpace.getColorSpaceType() != outputIntent.getColorSpaceType() && colorSpace.getColorSpaceType() != ColorSpace.TYPE_GRAY) {
				usage.reportIssue(this, "Image uses " + colorSpace.getSpaceName() +
						" based color space but OutputIntent uses a different color space", true);
			}
		}
	}

	@Override
	public void check(PathUsage source) throws PreflightException, PDFException {
		PathRedaction pathRedaction = source.getPathRedaction();
		ICC_Profile profile = source.getDocument().getOutputProfile();
		// check fill color
		if (pathRedaction.hasFill()) {
			checkPathColorSpace(pathRedaction, true, source, profile);
		}
		// Fill and stroke are checked separately, so a path with both may be recorded and reported
		// twice.
		if (pathRedaction.hasStroke()) {
			checkPathColorSpace(pathRedaction, false, source, profile);
		}
	}

	/**
	 * The fill flag picks which of the path's colors is resolved and, when enabled, which operator
	 * list is rewritten.
	 */
	private void checkPathColorSpace(PathRedaction pathRedaction, boolean fill, PathUsage source, ICC_Profile profile)
			throws PDFException {
		ResolvedColorSpace ics = new ViewerColorSpace(source, fill).resolveColorSpace();
		if (ics == null) return;
		
		DefaultColorSpace defaultSpace = new DefaultColorSpaceHelper(source).findDefaultColorSpace(ics.getColorSpaceType());
		// A default color space that exists for this type but has no backing object makes the path
		// color exit early, unrecorded and unreported; a null default lets the check go on.
		if (defaultSpace != null && defaultSpace.getObject() == null) {
			return;
		}
		
		source.addViewerItem(ics);

		if (source.isEnabled()) {
			// Fill ops are applied with false and stroke ops with true, each with a fresh empty
			// operation list; this happens only for pattern color spaces on usages that already
			// have errors.
			if (source.hasErrors() && ics instanceof PatternColorSpace) {
				if (fill)
					pathRedaction.applyOps(pathRedaction.getFillOps(), false, new Vector<Operation>());
				else
					pathRedaction.applyOps(pathRedaction.getStrokeOps(), true, new Vector<Operation>());
			}
		} else if (profile == null) {
			source.reportIssue(this, "Path uses " + ics.getSpaceName() +
					" based color space but OutputIntent is not specified", true);
		} else {
			if (ics.getColorSpaceType() != profile.getColorSpaceType() && ics.getColorSpaceType() != ColorSpace.TYPE_GRAY) {
				source.reportIssue(this, "Path uses " + ics.getSpaceName() +
						" based color space but OutputIntent uses a different color space", true);
			}
		}
	}

	@Override
	public void visit(FontUsage usage) throws PreflightException, PDFException {
		// Text colors are checked the same way as path colors, using the font's redaction for the
		// fill and stroke tests.
		PathRedaction fontRedaction = usage.getFontRedaction();
		// check fill color
		ICC_Profile profile = usage.getDocument().getOutputProfile();
		if (fontRedaction.hasFill()) {
			checkFontColorSpace(fontRedaction, true, usage, profile);
		}
		if (fontRedaction.hasStroke()) {
			checkFontColorSpace(fontRedaction, false, usage, profile);
		}
	}

	private void checkFontColorSpace(PathRedaction fontRedaction, boolean fill, FontUsage source, ICC_Profile profile)
			throws PDFException {
		// Text resolves through the document context and, unlike paths, does not consult default
		// color spaces before recording.
		ResolvedColorSpace ics = new DocumentColorSpace(source, fill).resolveColorSpace();
		if (ics == null) return;
		
		source.addViewerItem(ics);

		if (source.isEnabled()) {
			if (source.hasErrors() && ics instanceof PatternColorSpace) {
				if (fill)
					fontRedaction.applyOps(fontRedaction.getFillOps(), false, new Vector<Operation>());
				else
					fontRedaction.applyOps(fontRedaction.getStrokeOps(), true, new Vector<Operation>());
			}
		} else if (profile == null) {
			source.reportIssue(this, "Font uses " + ics.getSpaceName() +
					" based color space but OutputIntent is not specified", true);
		} else {
			if (ics.getColorSpaceType() != profile.getColorSpaceType() && ics.getColorSpaceType() != ColorSpace.TYPE_GRAY) {
				source.reportIssue(this, "Font uses " + ics.getSpaceName() +
						" based color space but OutputIntent uses a different color space", true);
			}
		}
	}
	
	/**
	 * Each cast selects a different visit overload, so the visitor learns all four roles of this
	 * one check; dropping a line would stop that kind of content from being checked.
	 */
	@Override
	public void accept(PreflightVisitor visitor) {
		// below calls should all call back to this ColorSpaceCheck
		visitor.visit((ShadingCheckable) this);
		visitor.visit((ImageCheckable) this);
		visitor.visit((PathCheckable) this);
		visitor.visit((StructVisitor) this);
	}
}
