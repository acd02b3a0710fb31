/*
 * Builds the same three lists as Pdfa2TransparencyProfile, but the class is not a PreflightCheck.
 * Its two blend-mode handlers add BasicResultRecord results instead of detail results. Each
 * instance creates fresh components, so two registries share no dispatchers or handlers.
 */
package com.solvalio.pdfa.transparency;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.pdfa.transparency.checks.BlendModeVisitor;
import com.solvalio.pdfa.transparency.checks.BlendingColorSpaceCheck;
import com.solvalio.pdfa.transparency.checks.GraphicBlendModeCheck;
import com.solvalio.pdfa.transparency.checks.ObjectBlendModeCheck;
import com.solvalio.pdfa.transparency.checks.TransparencyIssueCollector;

import java.util.ArrayList;
import java.util.List;

public class TransparencyRegistry {
	private List<ObjectVisitorBase> checks = new ArrayList<ObjectVisitorBase>();
	private List<EventHandler> handlers = new ArrayList<EventHandler>();
	private List<EventSubscriber> listeners = new ArrayList<EventSubscriber>();
	
	public TransparencyRegistry() {
		TransparencyIssueCollector issueCollector = new TransparencyIssueCollector();
		checks.add(issueCollector);
		listeners.add(issueCollector);
		
		BlendModeVisitor blendModeVisitor = new BlendModeVisitor();
		checks.add(blendModeVisitor);
		listeners.add(blendModeVisitor);
		
		BlendingColorSpaceCheck colorSpaceCheck = new BlendingColorSpaceCheck();
		listeners.add(colorSpaceCheck);	
		handlers.add(colorSpaceCheck);	
		// These two handlers cover BlendingIssue and ResourceIssueProvider events respectively,
		// writing record results rather than detail results.
		handlers.add(new ObjectBlendModeCheck());
		handlers.add(new GraphicBlendModeCheck());
	}

	public List<? extends ObjectVisitorBase> getChecks() {
		return checks;
	}
	
	public List<? extends EventHandler> getHandlers() {
		return handlers;
	}
	
	public List<? extends EventSubscriber> getListeners() {
		return listeners;
	}
}
