/*
 * Decides whether each embedded file is itself PDF/A-1b or PDF/A-2b, and dispatches a
 * DocumentHolder event for the outer document if it is neither. The file is parsed from its input
 * stream and run through the 1b verification. The 2b verification runs only if 1b produced
 * results. An empty result list from either one ends the check.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.profiles.PDFA_1_B_Verification;
import com.solvalio.pdfPreflight.profiles.PDFA_2_B_Verification;
import com.solvalio.pdfPreflight.profiles.VerificationRunner;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.IOException;

public class PdfaEmbeddedFileCheck extends CheckDispatcher implements EventSubscriber, EventHandler {
	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof EmbeddedFileSpec)) return;
		
		final EmbeddedFileSpec fileSpec = (EmbeddedFileSpec) event;
		IEmbeddedFile file = fileSpec.getEmbeddedFile();
		try {
			PDFDocument pdfDoc = new PDFDocument(file.getInputStream(), null);
			// Each verification run gets its own PdfaContext over the same parsed document.
			if (VerificationRunner.verify(new PDFA_1_B_Verification(), new PdfaContext(pdfDoc, false), null).getResults().isEmpty()) return;
			if (VerificationRunner.verify(new PDFA_2_B_Verification(), new PdfaContext(pdfDoc, false), null).getResults().isEmpty()) return;
		}
		catch (PDFException pdfx) {
			// guess it's not PDF/A as we can't open it...
		}
		catch (IOException iox) {
			// guess it's not PDF/A as we can't open it...
		}
		
		// Three cases reach this dispatch: a file that opens but fails both profiles, and one that
		// throws PDFException or IOException while being opened or verified. The event carries the
		// outer document's context, not the embedded one.
		dispatch(new com.solvalio.cb.preflight.embeddedfiles.DocumentHolder() {
			@Override public CheckContext getDocument() { return fileSpec.getDocument(); }
		});
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileSpec.class;
	}

	@Override
	public Class<? extends Event2> getSubscribedType() {
		return DocumentHolder.class;
	}
}
