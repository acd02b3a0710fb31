/*
 * Re-dispatches an embedded file spec as an EmbeddedFileStream event when its embedded stream
 * lacks a MIME type; MissingMimeTypeCheck reports those events. The only early return is for a
 * spec whose EF is a dictionary, whose F is a stream, and whose stream Subtype is a name with a
 * non-null name. An EF that is not a dictionary, or an F that is not a stream, also leads to
 * dispatch.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

public class EmbeddedFileStreamCheck extends CheckDispatcher implements EventHandler, EventSubscriber {
	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof EmbeddedFileSpec)) return;
		
		EmbeddedFileSpec fileSpec = (EmbeddedFileSpec) event;
		PdfObject efObj = fileSpec.getFileSpecDict().get("EF");
		if (efObj instanceof PdfDictionary) {
			PdfDictionary efDict = (PdfDictionary) efObj;
			PdfObject fObj = efDict.get("F");
			if (fObj instanceof PdfStream) {
				PdfStream fStream = (PdfStream) fObj;
				PdfObject subtypeObj = fStream.get("Subtype");
				if (subtypeObj instanceof PdfName && ((PdfName) subtypeObj).getName() != null) return;
			}
		}

		// The event forwards each call to the original spec instead of copying its values.
		dispatch(new EmbeddedFileStream(){
			@Override public IEmbeddedFile getEmbeddedFile() { return fileSpec.getEmbeddedFile(); }
			@Override public CheckContext getDocument() { return fileSpec.getDocument(); }
			@Override public PdfDictionary getFileSpecDict() { return fileSpec.getFileSpecDict(); }
		});
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileSpec.class;
	}

	@Override
	public Class<? extends Event2> getSubscribedType() {
		return EmbeddedFileStream.class;
	}
}
