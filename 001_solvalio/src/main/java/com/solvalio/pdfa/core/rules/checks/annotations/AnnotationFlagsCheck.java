/*
 * Checks one annotation, reached through a WidgetNode, against rule PDFA_6_5_3. It covers opacity,
 * the F flags, C and IC colours when there is no RGB output intent, and the AP appearance
 * dictionary. Each problem is reported through the node, but the document is changed only when the
 * node is enabled. Flag fixes are gathered in a local bit set and written back with one setFlags
 * call. The appearance checks run last and are skipped when AP is absent.
 */
package com.solvalio.pdfa.core.rules.checks.annotations;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.CommentExporter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdf.annot.WidgetNode;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.pdfa.visit.visitable.WidgetVisitor;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * Check for annotation flags, opacity, colors and appearance streams.
 * 
 */
public class AnnotationFlagsCheck extends PreflightCheck implements WidgetVisitor {
	public static final AnnotationFlagsCheck INSTANCE = new AnnotationFlagsCheck();

	@Override
	public void checkAnnotation(WidgetNode comment) throws PDFException, PreflightException {
		PdfDictionary annotDict = comment.getAnnotation().getDictionary();
		Annotation2 annotation = comment.getAnnotation();

		// Any opacity other than exactly 1.0 is an issue. The fix runs only when the node is
		// enabled and the transparency option equals 2, and that same enSelected value is passed
		// to the report.
		if (annotation.getOpacity() != 1.0) {
			boolean enSelected = ((PDFAConversionOptions) comment.getProfile().getConversionOptions()).getTransparency() == 2;
			if (comment.isEnabled() && enSelected) {
				annotation.setOpacity(1.0f);
			}
			comment.reportIssueWithFlags(this, "CA value must be 1.0", true, enSelected);
		}

		// process annotation flags
		PdfObject oFlags = annotDict.get("F");
		boolean changeFlags = false;
		// This starting value is used only when F is missing. For a Text annotation it becomes
		// Print plus NoZoom plus NoRotate; for any other subtype it stays Print alone.
		int iFlags = Annotation2.FLAG_PRINT; // Default Print Annotation
		PdfName annotSubtype = (PdfName) annotDict.get("Subtype");
		// Used only as a prefix in messages: a Link annotation gives "Link Annotation's F key is
		// missing". A missing or blank subtype falls back to plain "Annotation".
		String annotationName = "Annotation";
		if (annotSubtype != null && annotSubtype.getName() != null
				&& !annotSubtype.getName().trim().isEmpty())
			annotationName = annotSubtype.getName() + " Annotation";
		if (oFlags == null) {
			changeFlags = true;
			comment.reportIssue(this, annotationName + "'s F key is missing", true);
			if (annotSubtype.getName().equals("Text"))
				iFlags |= Annotation2.FLAG_NO_ZOOM | Annotation2.FLAG_NO_ROTATE; // No Zoom & No Rotate
		} else {
			// An existing F replaces the default, and each test below clears or sets one bit with
			// its own report. For example, an F holding Hidden without Print ends with Hidden
			// cleared and Print set, two reports and changeFlags true.
			iFlags = oFlags.getIntValue();

			// No Hidden or Invisible flags
			if ((iFlags & Annotation2.FLAG_INVISIBLE) != 0) {
				changeFlags = true;
				iFlags &= ~Annotation2.FLAG_INVISIBLE;
				comment.reportIssue(this, annotationName + "'s Invisible flag is set.", true);
			}
			if ((iFlags & Annotation2.FLAG_HIDDEN) != 0) {
				changeFlags = true;
				iFlags &= ~Annotation2.FLAG_HIDDEN;
				comment.reportIssue(this, annotationName + "'s Hidden flag is set", true);
			}

			if ((iFlags & Annotation2.FLAG_NO_VIEW) != 0) {
				changeFlags = true;
				iFlags &= ~Annotation2.FLAG_NO_VIEW;
				comment.reportIssue(this, annotationName + "'s NoView flag is set.", true);
			}

			// Must ensure that Print flag IS set
			if ((iFlags & Annotation2.FLAG_PRINT) == 0) {
				changeFlags = true;
				iFlags |= Annotation2.FLAG_PRINT;
				comment.reportIssue(this, annotationName + "'s Print flag is not set.", true);
			}

			// Check if Text NoZoom and NoRotate flags are set
			if (annotSubtype.getName().equals("Text")) {
				if ((iFlags & Annotation2.FLAG_NO_ZOOM) == 0) {
					changeFlags = true;
					iFlags |= Annotation2.FLAG_NO_ZOOM;
					comment.reportIssue(this, annotationName + "'s NoZoom is not set", true);
				}

				if ((iFlags & Annotation2.FLAG_NO_ROTATE) == 0) {
					changeFlags = true;
					iFlags |= Annotation2.FLAG_NO_ROTATE;
					comment.reportIssue(this, annotationName + "'s NoRotate is not set", true);
				}
			}
		}

		// Issues are reported whether or not the node is enabled. The corrected bits are written
		// only when something changed and fixes are enabled.
		if (changeFlags && comment.isEnabled()) {
			annotation.setFlags(iFlags);
		}

		PdfaContext context = comment.getDocument();
		// if no RGB OutputIntent C or IC is not allowed
		if (!hasRgbOutputIntent(context)) {
			if (annotDict.get("C") != null) {
				// The fix ensures an output intent on the document; the C entry itself stays in
				// the dictionary.
				if (comment.isEnabled())
					context.ensureOutputIntent(comment);

				comment.reportIssue(this, "C not allowed when OutputIntent is not RGB.", true);
			}
			if (annotDict.get("IC") != null) {
				if (comment.isEnabled())
					context.ensureOutputIntent(comment);

				comment.reportIssue(this, "IC not allowed when OutputIntent is not RGB.", true);
			}
		}

		// process Appearance dictionary
		PdfDictionary appearanceDict = (PdfDictionary) annotDict.get("AP");

		// No AP entry, is ok!
		if (appearanceDict == null) {
			// A missing AP is accepted, so the R, D and N rules below apply only when an
			// appearance dictionary exists.
			return;
		} else {

			// Rollover appearance is not allowed
			if (appearanceDict.get("R") != null) {
				if (comment.isEnabled())
					appearanceDict.remove("R");
				comment.reportIssue(this, "R entry not allowed.", true);
			}

			// Down appearance is not allowed
			if (appearanceDict.get("D") != null) {
				if (comment.isEnabled())
					appearanceDict.remove("D");
				comment.reportIssue(this, "D entry not allowed.", true);
			}

			// Normal appearance must be present and be a stream
			if (appearanceDict.get("N") == null) {
				if (comment.isEnabled()) {
					// Marks the annotation for regeneration before createAppearance runs, so that
					// call sees the flag.
					annotation.setRegenerateAppearance(true);
					PdfaContext context2 = comment.getDocument();
					annotation.createAppearance();
				}
				comment.reportIssue(this, "N entry not present.", true);
			} else if (!(appearanceDict.get("N") instanceof PdfStream)) {
				if (comment.isEnabled()) {
					// N exists but is not a stream, for example a dictionary of states. The
					// annotation's own normal appearance stream replaces it, and if none can be
					// obtained the check aborts with a PreflightException.
					PdfStream currentNormalAp = annotation.getNormalAppearance();
					if (currentNormalAp == null) {
						throw new PreflightException("Failed to get annotaion's Normal current-state Form XObject");
					}
					PdfDictionary formXObj = currentNormalAp;
					if (formXObj == null) {
						throw new PreflightException("Form XObject missing a stream instance");
					}
					appearanceDict.put("N", formXObj);
					
					// Appearance data is rebuilt from the updated AP dictionary so it matches the
					// new N stream.
					annotation.setAppearanceData(CommentExporter.createAppearance(appearanceDict, (DocumentResourceManager)comment.getDocument().document.getResourceManager(), null));
				}

				comment.reportIssue(this, "N entry not a stream.", true);
			}
		}
	}
	
	/**
	 * Check if this document has an RGB OutputIntent
	 * 
	 * @throws PDFException
	 */
	private boolean hasRgbOutputIntent(PdfaContext context) throws PDFException{
		// True only when an output profile exists and its colour space type is RGB; a CMYK or grey
		// profile gives false.
		ICC_Profile iccProfile = context.getOutputProfile();
		return iccProfile != null ? iccProfile.getColorSpaceType() == ColorSpace.TYPE_RGB : false;
	}

	@Override
	public String getSectionTitle() {
		return "Annot / Link Dictionaries";
	}

	@Override
	public String getName() {
		return "PDFA_6_5_3";
	}

	@Override
	public void accept(PreflightVisitor pv) {
		// Hands this check to the visitor's visit overload for its type.
		pv.visit(this);		
	}
}
