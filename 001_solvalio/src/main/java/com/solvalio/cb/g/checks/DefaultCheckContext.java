/*
 * Holds the state of one check run and acts as the root of the check tree. getChildren returns the
 * context itself, and its iterator yields a new WrappingNode and a new ValidationContext that both
 * point back to it. Both constructors register an OutputIntentChecker under
 * CheckKeys.OUTPUT_INTENT, so that key has an entry before any check runs.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.outputintent.OutputIntentChecker;
import com.solvalio.cb.pdfa.intent.ColorSpaceCounter;
import com.solvalio.conformance.rules.pdfa.color.intent.resources.GraphicsResources;
import com.solvalio.pdf.node.WrappingNode;
import com.solvalio.pdfPreflight.checks.base.CheckKey;
import com.solvalio.pdfPreflight.checks.base.Checker;
import com.solvalio.pdfPreflight.checks.keys.CheckKeys;
import com.solvalio.pdfPreflight.profiles.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DefaultCheckContext implements CheckContext, Iterable<CheckNode> {

	private PdfaContext document;
	private Profile profile;
	private ResultsReport resultLog;
	/**
	 * Starts false, because no constructor sets it; only setEnabled changes it.
	 */
	private boolean enabled;
	/**
	 * putResult with an existing key replaces its Checker, and getResult gives null for a key
	 * never put, as with any HashMap.
	 */
	private Map<CheckKey, Checker> results = new HashMap<CheckKey, Checker>();
	private GraphicsResources resources;

	public DefaultCheckContext(PdfaContext document, Profile profile, ResultsReport lastReport) {
		this.document = document;
		this.profile = profile;
		this.resultLog = lastReport;
		registerDefaults();
		// Without supplied resources, a new ColorSpaceCounter serves as the GraphicsResources.
		resources = new ColorSpaceCounter();
	}
	
	public DefaultCheckContext(PdfaContext document, Profile profile, ResultsReport lastReport, GraphicsResources resources) {
		this.document = document;
		this.profile = profile;
		this.resultLog = lastReport;
		this.resources = resources;
		registerDefaults();
	}

	@Override
	public PdfaContext getDocument() {
		return document;
	}

	@Override
	public Profile getProfile() {
		return profile;
	}

	@Override
	public ResultsReport getResultLog() {
		return resultLog;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean b) {
		enabled = b;
	}

	@Override
	public Checker getResult(CheckKey checkName) {
		return results.get(checkName);
	}

	@Override
	public void putResult(CheckKey checkName, Checker check) {
		results.put(checkName, check);
	}

	private void registerDefaults() {
		results.put(CheckKeys.OUTPUT_INTENT, new OutputIntentChecker(this));
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// Builds fresh nodes on each call, so every walk gets its own WrappingNode and
		// ValidationContext, with the WrappingNode visited first.
		List<CheckNode> l = new ArrayList<CheckNode>();
		l.add(new WrappingNode(this));

		l.add(new ValidationContext(this));
		
		return l.iterator();
	}

	@Override
	public Iterable<CheckNode> getChildren() {
		return this;
	}

	@Override
	public GraphicsResources getResources() {
		return resources;
	}
}
