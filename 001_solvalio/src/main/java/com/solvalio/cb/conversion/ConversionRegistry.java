/*
 * Gathers the descriptor, listener and handler lists that a conversion reads through
 * ConversionInput, and also serves as a Checker. The lists start empty and are filled through the
 * public fields or setHandlers.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.checks.base.CheckKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ConversionRegistry implements ConversionInput, Checker {

	/**
	 * Shared CheckKey. The Holder constructor is private, so this is the only Holder that can
	 * exist.
	 */
	public static Holder instance = new Holder();

	public final List<ObjectVisitorBase> structProviders;
	public final List<EventSubscriber> contexts;
	public final List<EventHandler> listeners;

	public ConversionRegistry() {
		structProviders = new ArrayList<ObjectVisitorBase>();
		contexts = new ArrayList<EventSubscriber>();
		listeners = new ArrayList<EventHandler>();

	}

	@Override
	public List<? extends ObjectVisitorBase> getDescriptors() {
		return structProviders;
	}

	@Override
	public List<? extends EventSubscriber> getListeners() {
		return contexts;
	}

	@Override
	public List<? extends EventHandler> getHandlers() {
		return listeners;
	}

	@Override
	public Collection<? extends Task> getTasks() {
		return Collections.emptyList();
	}

	@Override
	public void setHandlers(List<EventHandler> list) {
		// Appends rather than replaces, so calling this twice keeps the handlers from both lists.
		listeners.addAll(list);
	}

	public static class Holder implements CheckKey {
		private Holder() {

		}
	}
}
