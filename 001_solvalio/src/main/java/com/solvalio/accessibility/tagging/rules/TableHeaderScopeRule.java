/*
 * Rule about Scope attributes on header cells in tables. It shares the visitor, record-matching
 * and result-logging plumbing used by the other rules. check walks the structure tree
 * breadth-first and hands every Table element to checkTable. checkTable then walks that table's
 * descendants and picks out the TH cells.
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
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no static instance. Callers create it through the implicit public constructor.
 */
public class TableHeaderScopeRule extends PreflightCheck implements Visitable, PDFUA_Rule {

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord task) {
		// A record belongs to this rule when its cause equals this instance.
		return equals(task.getCause());
	}

	@Override
	public String getCheckpointTitle() {
		return "Matterhorn Checkpoint 15: Tables";
	}

	@Override
	public String toString() {
		return getName();
	}
	
	protected void reportError(String msg, ValidationContext vctx) {
		reportResult(msg, vctx, false);
	}

	protected void reportResult(String msg, ValidationContext vctx, boolean status) {
		// status false marks a failure, and reportError always passes false.
		vctx.getResultLog().add(createRecord(msg, vctx, status));
	}

	protected ResultRecord createRecord(String msg, ValidationContext vctx, boolean status) {
		// The record carries this rule as its cause, which is what matches compares against.
		return new PdfUaResultRecord(getCheckpointTitle(), msg, -1, null, status, this);
	}

	@Override
	public String getDescription() {
		return "In a table not organized with Headers attributes and IDs, a TH cell does not contain a Scope attribute.";
	}

	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		StructTree str = vctx.getDocument().getStructTreeRoot();
		List<StructElement> elements = str.getRootElements();

		// Children of a Table are still queued, so a table nested inside another table is passed
		// to checkTable on its own and is also walked as part of the outer table.
		Deque<StructElement> candidates = new ArrayDeque<StructElement>(elements);
		while (!candidates.isEmpty()) {
			StructElement elem = candidates.removeFirst();
			if ("Table".equals(elem.getType())) {
				checkTable(elem, vctx);
			}
			candidates.addAll(elem.getChildren());
		}
	}

	private void checkTable(StructElement elem, ValidationContext vctx) throws PDFException {

		Map<Integer, List<StructElement>> rows = new HashMap<Integer, List<StructElement>>();
		List<StructElement> headerCells = new ArrayList<StructElement>();
		// The queue starts from the table's children, so the Table element itself is not examined.
		// Every descendant is, including the cells of nested tables.
		Deque<StructElement> queue = new ArrayDeque<StructElement>(elem.getChildren());
		while (!queue.isEmpty()) {
			StructElement e = queue.removeFirst();
			if ("TH".equals(e.getType())) {
				// TH cells are found here but not yet checked for a Scope attribute.
			}
			// Every element's children are queued, so TH cells at any depth below the table are
			// reached.
			queue.addAll(e.getChildren());
		}

	}

	@Override
	public String getName() {
		return "Matterhorn Failure Condition 15-003";
	}

}
