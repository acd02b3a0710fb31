/*
 * Walks the whole structure tree breadth-first and logs a failed result for every element whose
 * type equals getTagType and whose Alt is null. Elements are taken from the front of a deque and
 * their children appended, so every element reachable from the root elements is examined. Results
 * are appended to the context's result log as records whose cause is this rule, which is what
 * matches relies on to pair records back to the rule.
 */
package com.solvalio.accessibility.tagging.rules;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.preflight.structure.StructElement;
import com.solvalio.preflight.structure.StructTree;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class FormulaAltTextRule extends PreflightCheck implements Visitable, PDFUA_Rule {

	/**
	 * Shared instance created when the class loads.
	 */
	private static FormulaAltTextRule instance = new FormulaAltTextRule();

	public static FormulaAltTextRule getInstance() {
		return instance;
	}

	/**
	 * Verifies that Formula tags have an Alt attribute.
	 */
	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		StructTree str = vctx.getDocument().getStructTreeRoot();
		List<StructElement> elements = str.getRootElements();

		Deque<StructElement> candidates = new ArrayDeque<StructElement>(elements);
		while (!candidates.isEmpty()) {
			StructElement elem = candidates.removeFirst();
			// The type comes from the overridable getTagType, so a subclass can reuse this walk
			// for another structure type.
			if (getTagType().equals(elem.getType())) {
				// Only a missing (null) Alt is reported. Any non-null value passes.
				if (elem.getAlt() == null) {
					reportError(getTagType() + " tag is missing an Alt attribute.", vctx);
				}
			}			
				// Children are queued whether or not the element matched, so formulas nested at
				// any depth are reached.
				candidates.addAll(elem.getChildren());
		}
	}

	/**
	 * The structure type whose elements need Alt text.
	 */
	protected String getTagType() {
		return "Formula";
	}

	@Override
	public String getDescription() {
		return "A Formula tag is missing an Alt attribute.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Failure Condition 17-002";
	}
	
	protected void reportError(String msg, ValidationContext vctx) {
		reportResult(msg, vctx, false);
	}

	/**
	 * status false marks a failure, and reportError always passes false.
	 */
	protected void reportResult(String msg, ValidationContext vctx, boolean status) {
		vctx.getResultLog().add(createRecord(msg, vctx, status));
	}

	protected ResultRecord createRecord(String msg, ValidationContext vctx, boolean status) {
		// The record takes its title from getCheckpointTitle and this rule as its cause. -1 and
		// null are passed for the two positional arguments in between.
		return new PdfUaResultRecord(getCheckpointTitle(), msg, -1, null, status, this);
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord task) {
		// A result record belongs to this rule when its cause equals this instance.
		return equals(task.getCause());
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 17: Mathematical Expressions";
	}
}
