/*
 * Turns visited dictionaries into EmbeddedFileSpec events. A dictionary is chosen when its Type is
 * Filespec and it has an EF entry. Each chosen dictionary is wrapped in an IEmbeddedFile and
 * dispatched as an event whose getDocument returns the visit itself. Handlers whose event type is
 * EmbeddedFileSpec then act on that event.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;

public class EmbeddedFileSpecFinder extends CheckDispatcher implements EventSubscriber, DictionaryVisitable {

	@Override
	public Class<? extends Event2> getSubscribedType() {
		return EmbeddedFileSpec.class;
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.register(this);
	}

	@Override
	public void visitDictionary(final DictionaryVisit visit) throws PDFException, PreflightException {
		final PdfDictionary dict = visit.getDictionary();
		// Casts without checking: a non-name Type throws ClassCastException.
		PdfName type = (PdfName) dict.get("Type");
		if (type != null && type.matches("Filespec") && dict.get("EF") != null) {
			// The viewer class is written fully qualified because this package's EmbeddedFileSpec
			// interface shadows its simple name. The wrapper is built once per dictionary and
			// shared by every handler of the event.
			final IEmbeddedFile embeddedFile = new com.solvalio.pdfViewer.page.EmbeddedFileSpec(dict);
			dispatch(new EmbeddedFileSpec() {
				@Override public IEmbeddedFile getEmbeddedFile() { return embeddedFile; }
				@Override public CheckContext getDocument() { return visit; }
				@Override public PdfDictionary getFileSpecDict() { return dict; }
			});
		}
	}
}
