/*
 * Looks at the blend mode in the graphics state current at each visited content node and raises a
 * ResourceIssueProvider event when that mode is neither standard nor Compatible. Every visit
 * method does the same work for its node type through reportBlendMode. Events go through a private
 * dispatcher to the handlers added with addHandler, in the order they were added; with no
 * handlers, nothing is recorded. The event exposes the mode name, the node's result log and its
 * page index.
 */
package com.solvalio.pdfa.transparency.checks;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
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
import com.solvalio.pdfa.core.rules.checks.transparency.blending.issues.ResourceIssueProvider;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.paint.BlendModeUtil;

public class BlendModeVisitor implements AnnotationContentVisitor, StructVisitor, PatternContentVisitor, ExtGStateContentVisitor, PageContentVisitor, ObjectVisitorBase, EventSubscriber {
	/**
	 * Each instance owns its handler list, so handlers added to one visitor never receive
	 * another's events.
	 */
	private CheckDispatcher dispatcher = new CheckDispatcher();

	@Override
	public void visitObject(PageContentNode page) throws PreflightException, PDFException {
		reportBlendMode(page, page.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(PatternContentNode pattern) throws PreflightException, PDFException {
		reportBlendMode(pattern, pattern.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(AnnotationContentNode annot) throws PreflightException, PDFException {
		reportBlendMode(annot, annot.getContentProcessor().getGraphicsState());
	}

	@Override
	public void visitObject(ExtGStateContentNode eg) throws PDFException, PreflightException {
		reportBlendMode(eg, eg.getContentProcessor().getGraphicsState());
	}
	
	@Override
	public void visitObject(ResourceContentNode cResources) throws PreflightException, PDFException {
		reportBlendMode(cResources, cResources.getContentProcessor().getGraphicsState());
	}

	private void reportBlendMode(final PageContext context, ElementState state) throws PDFException, PreflightException {
		// A state with no blend mode set raises nothing.
		BlendFunction blendModeObj = state.blendMode;
		if (blendModeObj != null) {
			final String name = blendModeObj.getName();
			if (!isAllowedBlendMode(name)) {
				// The anonymous provider captures context and name; its getters read the result
				// log and page index from the context only when a handler calls them.
				dispatcher.dispatch(new ResourceIssueProvider() {
					@Override
					public String getResourceName() {
						return name;
					}

					@Override
					public ResultsReport getResourceRef() {
						return context.getResultLog();
					}

					@Override
					public int getResourceIndex() {
						return context.getPageInfo().getPageIndex();
					}
					
				});
				
			}
		}

	}

	/**
	 * Compatible is accepted in addition to the names BlendModeUtil treats as standard; every
	 * other name is an issue.
	 */
	private boolean isAllowedBlendMode(String name) {
		if (BlendModeUtil.isStandard(name) ||
				name.equals("Compatible")) //$NON-NLS-1$
		{
			return true;
		}

		return false;
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		// Registers under each content-visitor role it implements, so the visitor calls it for
		// page, pattern, annotation, ExtGState and struct nodes.
		visitor.register((PageContentVisitor)this);
		visitor.register((PatternContentVisitor)this);
		visitor.register((AnnotationContentVisitor)this);
		visitor.register((ExtGStateContentVisitor)this);
		visitor.register((StructVisitor)this);
	}

	@Override
	public void addHandler(EventHandler handler) {
		dispatcher.addHandler(handler);
	}

	@Override
	public void removeHandler(EventHandler handler) {
		dispatcher.removeHandler(handler);
	}

	@Override
	public Class<ResourceIssueProvider> getSubscribedType() {
		return ResourceIssueProvider.class;
	}
}
