/*
 * Keeps one AfCollector per document context and passes every embedded file spec event to it. On
 * the first spec seen for a context, it builds the collector with this check's handler and stores
 * it under AfCollector.propertyKey. It then adds the collector to that context's
 * ConversionRegistry, creating the registry if none is stored.
 */
package com.solvalio.cb.preflight.embeddedfiles;

import com.solvalio.cb.conversion.ConversionRegistry;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.checks.base.Checker;

public class AfCollectionCheck implements EventHandler {
	private AfEntryHandler handler;

	public AfCollectionCheck(AfEntryHandler handler) {
		this.handler = handler;
	}

	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		if (!(event instanceof EmbeddedFileSpec)) return;

		EmbeddedFileSpec fileSpec = (EmbeddedFileSpec) event;
		// The lookup runs on every event so that all specs of one document share a collector. A
		// collector already stored keeps the handler it was built with, even if this check holds a
		// different one.
		Checker propertyObj = fileSpec.getDocument().getResult(AfCollector.propertyKey);
		AfCollector collector = null;
		if (propertyObj instanceof AfCollector) {
			collector = (AfCollector) propertyObj;
		}
		else {
			collector = new AfCollector(handler);
			fileSpec.getDocument().putResult(AfCollector.propertyKey, collector);
			Checker registryObj = fileSpec.getDocument().getResult(ConversionRegistry.instance);
			if (!(registryObj instanceof ConversionRegistry)) {
				registryObj = new ConversionRegistry();
				fileSpec.getDocument().putResult(ConversionRegistry.instance, registryObj);
			}
			ConversionRegistry registry = (ConversionRegistry) registryObj;
			registry.structProviders.add(collector);
			registry.listeners.add(collector);
		}
		collector.recordFileSpec(fileSpec);
	}
	
	@Override
	public Class<? extends Event2> getEventType() {
		return EmbeddedFileSpec.class;
	}
}
