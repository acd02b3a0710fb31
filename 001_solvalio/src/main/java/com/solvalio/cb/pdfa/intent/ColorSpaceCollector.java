package com.solvalio.cb.pdfa.intent;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.Event2;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.cb.f.structvisit.StructVisitor;
import com.solvalio.cb.pdfa.intent.color.ColorSpaceTarget;
import com.solvalio.cb.pdfa.intent.color.DocumentColorSpace;
import com.solvalio.cb.pdfa.intent.color.ResourceColorSpace;
import com.solvalio.cb.pdfa.intent.color.ViewerColorSpace;
import com.solvalio.cb.pdfa.intent.event.OutputIntentHolder;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import com.solvalio.pdfa.transparency.checks.CheckDispatcher;
import com.solvalio.preflight.context.usage.ImageUsage;
import com.solvalio.preflight.context.usage.PathUsage;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.checkable.ImageCheckable;
import com.solvalio.preflight.visitor.checkable.PathCheckable;

/**
 * Raises an OutputIntentHolder for each device colour space that a path's fill or stroke, an
 * image or text paints in, for the handlers that weigh them against the output intent (the
 * run's ColorSpaceCounter among them).
 */
public class ColorSpaceCollector implements PathCheckable, ImageCheckable, StructVisitor, EventSubscriber {
	private final CheckDispatcher dispatcher = new CheckDispatcher();

	@Override
	public void check(PathUsage usage) throws PDFException, PreflightException {
		// A path may fill, stroke or do both, so each painted part is raised on its own; true
		// marks the fill.
		PathRedaction path = usage.getPathRedaction();
		if (path.hasFill()) {
			dispatch(new ViewerColorSpace(usage, true), "Path fill:");
		}
		if (path.hasStroke()) {
			dispatch(new ViewerColorSpace(usage, false), "Path stroke:");
		}
	}

	@Override
	public void check(ImageUsage usage) throws PDFException, PreflightException {
		// Every image is handed on; dispatch drops those whose colour space resolves to null.
		dispatch(new ResourceColorSpace(usage), "Image:");
	}

	@Override
	public void visit(FontUsage usage) throws PreflightException, PDFException {
		// Text is handled like a path: fill and stroke are raised separately, with true marking
		// the fill.
		PathRedaction text = usage.getFontRedaction();
		if (text.hasFill()) {
			dispatch(new DocumentColorSpace(usage, true), "Text fill:");
		}
		if (text.hasStroke()) {
			dispatch(new DocumentColorSpace(usage, false), "Text stroke:");
		}
	}

	/**
	 * Only a target in a device colour space (after any Default colour space) is raised.
	 */
	private void dispatch(final ColorSpaceTarget target, final String label) throws PDFException, PreflightException {
		// A null resolution means there is nothing to weigh, so handlers never see this target.
		if (target.resolveColorSpace() == null) {
			return;
		}
		// One event per painted part; the label tells handlers which part of which object it came
		// from.
		dispatcher.dispatch(new OutputIntentHolder() {
			@Override
			public ColorSpaceTarget getColorSpaceTarget() {
				return target;
			}

			@Override
			public String getIntentLabel() {
				return label;
			}
		});
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		// Registers under all three node kinds, so the run calls check for paths and images and
		// visit for font usages.
		visitor.visit((PathCheckable) this);
		visitor.visit((ImageCheckable) this);
		visitor.visit((StructVisitor) this);
	}

	@Override
	public void addHandler(EventHandler handler) {
		// Handlers are held by the dispatcher and receive each holder raised in dispatch.
		dispatcher.addHandler(handler);
	}

	@Override
	public void removeHandler(EventHandler handler) {
		dispatcher.removeHandler(handler);
	}

	@Override
	public Class<? extends Event2> getSubscribedType() {
		return OutputIntentHolder.class;
	}
}
