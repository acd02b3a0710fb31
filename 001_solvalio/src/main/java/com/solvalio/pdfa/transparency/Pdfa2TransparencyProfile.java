/*
 * Assembles the PDF/A-2 transparency pipeline as three lists. The checks list holds content
 * visitors, the handlers list holds objects that turn dispatched events into results, and the
 * listeners list holds subscribers that can take handlers. The constructor only fills the lists,
 * and the getters return the same mutable lists rather than copies. The issue collector and
 * blend-mode visitor sit in both checks and listeners. The colour-space check is both a listener
 * and a handler. The two reporters here record issues as detail results.
 */
package com.solvalio.pdfa.transparency;

import com.solvalio.cb.event.EventHandler;
import com.solvalio.cb.event.EventSubscriber;
import com.solvalio.conformance.visitor.ObjectVisitorBase;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfa.transparency.checks.BlendModeVisitor;
import com.solvalio.pdfa.transparency.checks.BlendingColorSpaceCheck;
import com.solvalio.pdfa.transparency.checks.ExtGStateBlendModeReporter;
import com.solvalio.pdfa.transparency.checks.GraphicBlendModeReporter;
import com.solvalio.pdfa.transparency.checks.TransparencyIssueCollector;

import java.util.ArrayList;
import java.util.List;

public class Pdfa2TransparencyProfile extends PreflightCheck {
	private List<ObjectVisitorBase> checks = new ArrayList<ObjectVisitorBase>();
	private List<EventHandler> handlers = new ArrayList<EventHandler>();
	private List<EventSubscriber> listeners = new ArrayList<EventSubscriber>();
	
	/**
	 * List order is the order in which callers iterating the lists will meet the components.
	 */
	public Pdfa2TransparencyProfile() {
		TransparencyIssueCollector issueCollector = new TransparencyIssueCollector();
		checks.add(issueCollector);
		listeners.add(issueCollector);
		
		BlendModeVisitor blendModeVisitor = new BlendModeVisitor();
		checks.add(blendModeVisitor);
		listeners.add(blendModeVisitor);
		
		// Acts as both subscriber and handler but is not added to the content visitors.
		BlendingColorSpaceCheck colorSpaceCheck = new BlendingColorSpaceCheck();
		listeners.add(colorSpaceCheck);	
		handlers.add(colorSpaceCheck);	
		handlers.add(new ExtGStateBlendModeReporter());
		handlers.add(new GraphicBlendModeReporter());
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
	
	@Override
	public String getDescription() {
		return "Transparency";
	}

	@Override
	public String getName() {
		return "PDF/A-2 6.2.10, Transparency";
	}
}
