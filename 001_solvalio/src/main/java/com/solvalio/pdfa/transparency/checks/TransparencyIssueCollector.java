/*
 * Reads the graphics state current at each visited content node and tests four conditions: a soft
 * mask with a group, fill alpha below 1, stroke alpha below 1, and a blend mode other than Normal.
 * It dispatches one PageContextProvider event for each condition that holds, so one state can
 * raise up to four events. Each event carries only the page context, not which condition fired.
 * The collector is registered under five content-visitor roles, and its events reach the handlers
 * added through addHandler.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visit.nodes.AnnotationContentVisitor;
import com.solvalio.preflight.visit.nodes.ExtGStateContentVisitor;
import com.solvalio.preflight.visit.nodes.PageContentVisitor;
import com.solvalio.preflight.visit.nodes.PatternContentVisitor;
import com.solvalio.preflight.visit.nodes.StructVisitor;
import com.solvalio.preflight.validation.content.AnnotationContentNode;
import com.solvalio.preflight.validation.content.ExtGStateContentNode;
import com.solvalio.preflight.validation.content.PageContentNode;
import com.solvalio.preflight.validation.content.PatternContentNode;
import com.solvalio.preflight.validation.content.ResourceContentNode;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.PageContextProvider;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.state.ElementState;

public class TransparencyIssueCollector implements EventSubscriber, AnnotationContentVisitor, StructVisitor, PatternContentVisitor, ExtGStateContentVisitor, PageContentVisitor, ObjectVisitorBase {
	/**
	 * Per-instance handler list; events reach only handlers added to this collector.
	 */
	private CheckDispatcher dispatcher = new CheckDispatcher();

	@Override
	public void visitObject(PageContentNode page) throws PreflightException, PDFException {
		reportIssues(page, page.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(PatternContentNode pattern) throws PreflightException, PDFException {
		reportIssues(pattern, pattern.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(AnnotationContentNode annot) throws PreflightException, PDFException {
		reportIssues(annot, annot.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(ExtGStateContentNode eg) throws PDFException, PreflightException {
		reportIssues(eg, eg.getContentProcessor().getGraphicsState());
	}
	
	@Override
	public void visitObject(ResourceContentNode cResources) throws PreflightException, PDFException {
		reportIssues(cResources, cResources.getContentProcessor().getGraphicsState());
	}

	private void reportIssues(final PageContext context, ElementState state) throws PDFException, PreflightException {
		// The four tests are independent and run in a fixed order: group, fill, stroke, then blend
		// mode. Each event built below returns the same captured context.
		if (hasTransparencyGroup(state)) {
			dispatcher.dispatch(new PageContextProvider() {
				@Override
				public PageContext getPageContext() {
					return context;
				}	
			});
			
		}
		
		if (hasNonOpaqueFill(state)) {
			dispatcher.dispatch(new PageContextProvider() {
				@Override
				public PageContext getPageContext() {
					return context;
				}	
			});
			
		}
		
		if (hasNonOpaqueStroke(state)) {
			dispatcher.dispatch(new PageContextProvider() {
				@Override
				public PageContext getPageContext() {
					return context;
				}	
			});
			
		}
		
		if (hasBlendMode(state)) {
			dispatcher.dispatch(new PageContextProvider() {
				@Override
				public PageContext getPageContext() {
					return context;
				}	
			});
			
		}
	}

	private boolean hasBlendMode(ElementState state) {
		// A null mode or a mode with a null name counts as no blend mode; unlike BlendModeVisitor,
		// Compatible counts as a blend mode here because only Normal is excluded.
		if (state.blendMode != null && state.blendMode.getName() != null) {
			if (!state.blendMode.getName().equals("Normal")) { //$NON-NLS-1$
				return true;
			}
		}

		return false;
	}

	private boolean hasNonOpaqueStroke(ElementState state) {
		// The comparison is exact, with no rounding: stroke alpha 0.5 or 0.999999 raises an event,
		// 1.0 does not, and an unset alpha never does.
		if (state.strokeAlpha != null && state.strokeAlpha.getValue() < 1.0) {
			return true;
		}

		return false;
	}

	private boolean hasNonOpaqueFill(ElementState state) {
		if (state.fillAlpha != null && state.fillAlpha.getValue() < 1.0) {
			return true;
		}

		return false;
	}

	private boolean hasTransparencyGroup(ElementState state) {
		// A soft mask without a group, or no soft mask at all, is not reported.
		if (state.softMask == null || state.softMask.getGroup() == null)
			return false;

		return true;
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.register((PageContentVisitor)this);
		visitor.register((PatternContentVisitor)this);
		visitor.register((AnnotationContentVisitor)this);
		visitor.register((ExtGStateContentVisitor)this);
		// Registers under each content-visitor role it implements, matching BlendModeVisitor, so
		// both see the same node kinds.
		visitor.register((StructVisitor)this);
	}

	@Override
	public Class<PageContextProvider> getSubscribedType() {
		// Declares PageContextProvider as the event type this subscriber dispatches, for matching
		// it with handlers.
		return PageContextProvider.class;
	}

	@Override
	public void addHandler(EventHandler handler) {
		dispatcher.addHandler(handler);
	}

	@Override
	public void removeHandler(EventHandler handler) {
		dispatcher.removeHandler(handler);
	}
}
