/*
 * Tracks which embedded file spec dictionaries are listed in some AF array. Specs arrive through
 * recordFileSpec as pending. visitDictionary moves a pending spec to the confirmed set when a
 * visited dictionary's AF array holds it. On a ProfileEvent, the specs still pending go to the
 * handler. A spec can be confirmed only after it has been recorded, because visitDictionary adds
 * to the confirmed set only what it removes from the pending set.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.visit.DictionaryVisit;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.ProfileEvent;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.conformance.visitor.targets.DictionaryVisitable;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.checks.base.CheckKey;

import java.util.HashSet;
import java.util.Set;

public class AfCollector implements DictionaryVisitable, EventHandler, Checker {
	private Set<PdfDictionary> pendingFileSpecs = new HashSet<PdfDictionary>();
	private Set<PdfDictionary> confirmedFileSpecs = new HashSet<PdfDictionary>();
	private AfEntryHandler handler;
	public static CheckKey propertyKey = new DefaultPropertyKey();

	public AfCollector(AfEntryHandler handler) {
		this.handler = handler;
	}
	
	public void recordFileSpec(EmbeddedFileSpec spec) {
		PdfDictionary specDict = spec.getFileSpecDict();
		// A spec that is already confirmed is not made pending again, so seeing the same
		// dictionary twice cannot put it back into the handler's set.
		if (!confirmedFileSpecs.contains(specDict)) {
			pendingFileSpecs.add(specDict);
		}
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.register(this);
	}
	
	@Override
	public void visitDictionary(DictionaryVisit dv) throws PDFException, PreflightException {
		PdfDictionary dict = dv.getDictionary();
		PdfObject afObj = dict.get("AF");
		if (!(afObj instanceof PdfArray)) return;
		
		PdfArray afArray = (PdfArray) afObj;
		for (int i = 0; i < afArray.size(); i++) {
			PdfObject obj = afArray.get(i);
			if (pendingFileSpecs.contains(obj)) {
				pendingFileSpecs.remove(obj);
				confirmedFileSpecs.add((PdfDictionary) obj);
			}
		}
	}
	
	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof ProfileEvent)) return;

		CheckContext doc = ((ProfileEvent) event).getProfile();
		// The handler is skipped when the set is empty. Null is then stored under propertyKey in
		// every case, so the next spec event for this context makes AfCollectionCheck build a
		// fresh collector.
		if (!pendingFileSpecs.isEmpty()) {
			handler.handleAfEntries(pendingFileSpecs, doc);
		}
		doc.putResult(propertyKey, null);
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return ProfileEvent.class;
	}
	
	private static class DefaultPropertyKey implements CheckKey {}
}
