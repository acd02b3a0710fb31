package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.ProfileEvent;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.conformance.rules.pdfa.color.intent.resources.GraphicsResources;
import com.solvalio.pdf.PDFException;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * After a conversion pass, gives the document the output intent its device colours need: sRGB
 * where the pass met DeviceRGB colours, the CMYK profile where it met DeviceCMYK ones (the family
 * met more often where both are used); DeviceGray colours alone get sRGB where there is no output
 * intent, as any output intent covers them.
 */
public class OutputIntentRepair implements EventHandler {

	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		// Only a ProfileEvent carries the colour counts; any other event is ignored.
		if (!(event instanceof ProfileEvent)) {
			return;
		}
		CheckContext context = ((ProfileEvent) event).getProfile();
		GraphicsResources counts = context.getResources();
		// A disabled profile, or a run with no counts, leaves the output intent as it is.
		if (!context.isEnabled() || counts == null) {
			return;
		}
		PdfaContext document = context.getDocument();
		ICC_Profile intent = document.getOutputProfile();
		int rgb = counts.getRgbCount();
		int cmyk = counts.getCmykCount();
		// RGB wins ties: rgb 3, cmyk 3 gives sRGB; rgb 2, cmyk 5 gives CMYK. Gray alone (rgb 0,
		// cmyk 0) gets sRGB only with no intent.
		if (rgb > 0 && rgb >= cmyk || rgb == 0 && cmyk == 0 && counts.getGrayCount() > 0 && intent == null) {
			// An intent that is already RGB fits, so nothing is added.
			if (intent == null || intent.getColorSpaceType() != ColorSpace.TYPE_RGB) {
				document.ensureOutputIntent(context);
			}
		} else if (cmyk > 0 && (intent == null || intent.getColorSpaceType() != ColorSpace.TYPE_CMYK)) {
			try {
				document.addCmykOutputIntent();
			} catch (PdfaContext.ProfileUnavailableException e) {
				// A missing CMYK profile surfaces as a PreflightException with the same message.
				throw new PreflightException(e.getMessage());
			}
		}
	}

	@Override
	public Class<? extends Event2> getEventType() {
		return ProfileEvent.class;
	}
}
