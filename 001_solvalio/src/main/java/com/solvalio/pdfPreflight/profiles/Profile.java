package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.conversion.ConversionInput;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.conversion.Task;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of preflight rules for one standard: the checks that walk the document, the
 * handlers that turn events into results, the subscribers that raise those events and the tasks
 * that run after the walk. A ConversionJob takes the profile as its first pass.
 */
public abstract class Profile implements ConversionInput {
	/**
	 * Filled by subclass constructors, add and addChecks; the getters below return these lists
	 * live.
	 */
	protected final List<ObjectVisitorBase> checks = new ArrayList<ObjectVisitorBase>();
	protected final List<EventHandler> handlers = new ArrayList<EventHandler>();
	protected final List<EventSubscriber> listeners = new ArrayList<EventSubscriber>();
	protected final List<Task> tasks = new ArrayList<Task>();

	public abstract String getName();

	public abstract String getDescription();

	/**
	 * The repair settings, or null for a profile that has none.
	 */
	public ConversionOptions getConversionOptions() {
		return null;
	}

	/**
	 * Runs the profile over a document and returns its report, for a profile that runs itself;
	 * null where VerificationRunner runs it.
	 */
	ResultsReport verify(PdfaContext document, ProgressListener listener) throws PDFException, PreflightException {
		return null;
	}

	/**
	 * Adds the checks that work with the context of a run (its results, whether it repairs), once
	 * the run has one and before it starts.
	 */
	void addChecks(CheckContext context) {
	}

	/**
	 * A check that is also a subscriber is registered as one by the visitor builder, so it is not
	 * listed again among the listeners.
	 */
	protected void add(List<? extends ObjectVisitorBase> bundleChecks, List<? extends EventHandler> bundleHandlers,
			List<? extends EventSubscriber> bundleListeners) {
		// Checks go in before the subscriber filter, so a bundle's own checks are kept out of its
		// listeners.
		checks.addAll(bundleChecks);
		handlers.addAll(bundleHandlers);
		for (EventSubscriber l : bundleListeners) {
			// contains uses equals, so a subscriber equal to a listed check is skipped, while a
			// repeated subscriber that is no check is added again.
			if (!checks.contains(l)) {
				listeners.add(l);
			}
		}
	}

	@Override
	public List<? extends ObjectVisitorBase> getDescriptors() {
		return checks;
	}

	@Override
	public List<? extends EventSubscriber> getListeners() {
		return listeners;
	}

	@Override
	public List<? extends EventHandler> getHandlers() {
		return handlers;
	}

	@Override
	public List<? extends Task> getTasks() {
		return tasks;
	}

	@Override
	public void setHandlers(List<EventHandler> list) {
		// Appends rather than replaces; calling it twice lists the handlers twice.
		handlers.addAll(list);
	}
}
