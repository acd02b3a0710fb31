/*
 * Inspects the stream dictionary of each image XObject for entries PDF/A disallows, removing each
 * offending entry when the usage is enabled. The four tests run independently, so one image can
 * yield several issues.
 */
package com.solvalio.pdfa.checks.graphics;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

/**
 * PDF/A 6.2.4.
 * performs (the few) image checks.
 */
public class ImageCheck extends PreflightCheck implements ImageCheckable {
	public static final ImageCheck INSTANCE = new ImageCheck();
	
	@Override
	public String getName() {
		return "PDFA_6_2_4";
	}
	
	@Override
	public String getDescription() {
		return "Images";
	}
	
	@Override
	public void check(ImageUsage usage) throws PreflightException, PDFException {
		// The checks read and edit the stream dictionary of the underlying image object, not the
		// usage wrapper.
		PdfStream image = usage.getRedaction().getImage().getImageObject().getStream();
		
		// checks image dict in the XObject
		if (image.get("Alternates") != null) {
			if (usage.isEnabled()) image.remove("Alternates");
			usage.reportIssue(this, "Image with alternate used", true);
		}
		
		if (image.get("OPI") != null) {
			if (usage.isEnabled()) image.remove("OPI");
			usage.reportIssue(this, "Image with OPI used", true);
		}
		
		PdfObject interpolate = image.get("Interpolate");
		// Interpolate false is accepted; true or any non-boolean value is removed when enabled and
		// reported, with a message saying which case it was.
		if (interpolate != null) {
			if (interpolate instanceof PdfBoolean) {
				if (((PdfBoolean) interpolate).booleanValue()) {
					if (usage.isEnabled()) image.remove("Interpolate");
					usage.reportIssue(this, "Image with interpolation used", true);
				}
			} else {
				if (usage.isEnabled()) image.remove("Interpolate");
				usage.reportIssue(this, "Image with non-boolean interpolate value", true);
			}
		}
		
		// check rendering intent
		PdfName intent = (PdfName) image.get("Intent");
		// Only the four standard rendering intent names pass; a missing Intent is accepted, while
		// any other name, for example a misspelled one, is removed when enabled.
		if (intent != null) {
			String intentName = intent.getValue();
			if (!intentName.equals("AbsoluteColorimetric") && !intentName.equals("RelativeColorimetric")
					&& !intentName.equals("Perceptual") && !intentName.equals("Saturation")) {
				if (usage.isEnabled()) image.remove("Intent");
				usage.reportIssue(this, "Image with bad intent used", true);
			}
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}
}
