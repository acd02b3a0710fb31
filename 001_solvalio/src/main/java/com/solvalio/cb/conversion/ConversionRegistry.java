package com.solvalio.cb.conversion;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.preflight.visitors.ObjectVisitorBase;
import com.solvalio.pdfPreflight.plugins.registry.ConversionProvider;
import com.solvalio.pdfPreflight.plugins.registry.ProviderKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ConversionRegistry implements ConversionSource, ConversionProvider {

	/**
	 * Shared key instance; the private Holder constructor means no other instance can be made.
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
	public List<? extends ObjectVisitorBase> getStructProviders() {
		return structProviders;
	}

	@Override
	public List<? extends EventSubscriber> getContexts() {
		return contexts;
	}

	@Override
	public List<? extends EventHandler> getListeners() {
		return listeners;
	}

	@Override
	public Collection<? extends Task> getSteps() {
		// This registry contributes no tasks.
		return Collections.emptyList();
	}

	@Override
	public void addListeners(List<EventHandler> list) {
		// Appends the given list to itself, so the registry's own listeners are not added.
		list.addAll(list);
	}

	public static class Holder implements ProviderKey {
		private Holder() {

		}
	}
}
