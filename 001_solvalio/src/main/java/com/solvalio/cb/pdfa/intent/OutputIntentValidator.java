/*
 * Checks each OutputIntentHolder event for a document output profile whose color space type
 * matches the target's resolved device color space. A mismatch or a missing profile is sent out as
 * an OutputIntentProblem. As an EventSubscriber, the class collects the handlers that receive
 * those problems in its own CheckDispatcher, so a registry must attach them for the reports to go
 * anywhere.
 */
package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.pdfa.intent.color.ColorSpaceTarget;
import com.solvalio.cb.pdfa.intent.event.OutputIntentHolder;
import com.solvalio.cb.pdfa.intent.event.OutputIntentProblem;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfViewer.colorspace.DeviceColorSpace;

import java.awt.color.ICC_Profile;

public class OutputIntentValidator implements EventHandler, EventSubscriber {
	private CheckDispatcher dispatcher;

	public OutputIntentValidator() {
		this.dispatcher = new CheckDispatcher();
	}

	@Override
	public void check(Event2 event) throws PDFException, PreflightException {
		// Events of any other type are ignored without error, so any Event2 may be passed in.
		if (!(event instanceof OutputIntentHolder)) {
			return;
		}
		final OutputIntentHolder holder = (OutputIntentHolder) event;
		final ColorSpaceTarget target = holder.getColorSpaceTarget();

		final ICC_Profile profile = target.getSource().getDocument().getOutputProfile();
		// A problem is reported when there is no profile, or when the profile type differs from
		// this type and this type is not gray. For example, a CMYK profile with an RGB target is
		// reported, while a gray target passes.
		final DeviceColorSpace deviceCs = target.resolveColorSpace();
		// type 6 is gray, which is accepted whatever the output intent's color space
		if (profile == null || (deviceCs.getType() != profile.getColorSpaceType() && deviceCs.getType() != 6)) {
			// The anonymous problem captures holder, profile and target, so describe builds its
			// text each time it is called, using the holder's label.
			dispatchProblem(new OutputIntentProblem() {
				@Override
				public String describe() {
					return holder.getIntentLabel() + (profile == null
							? " No PDF/A Output Intent specified" : " PDF/A Output Intent doesn't match device CS");
				}

				@Override
				public ColorSpaceTarget getColorSpace() {
					return target;
				}
			});
		}
	}

	/**
	 * Forwards the problem to the dispatcher holding the handlers added through addHandler; its
	 * exceptions propagate out of check.
	 */
	private void dispatchProblem(OutputIntentProblem problem) throws PDFException, PreflightException {
		dispatcher.dispatch(problem);

	}

	@Override
	public Class<? extends Event2> getEventType() {
		return OutputIntentHolder.class;
	}

	@Override
	public void addHandler(EventHandler handler) {
		dispatcher.addHandler(handler);
	}

	@Override
	public void removeHandler(EventHandler handler) {
		dispatcher.removeHandler(handler);
	}

	/**
	 * Registering this object makes the registry attach any handler whose event type is
	 * OutputIntentProblem, which is the type that check emits.
	 */
	@Override
	public Class<? extends Event2> getSubscribedType() {
		return OutputIntentProblem.class;
	}

}
