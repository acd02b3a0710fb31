/*
 * Strips content-stream operators that are not in a fixed PDF 1.3 set from pages and the form
 * XObjects they draw, and can also report such operators one at a time. checkOperator only records
 * a detail result and never edits anything. check does the editing: for each page it keeps the
 * listed operators, follows every Do operator into its form's own list, writes the filtered list
 * back in place, and then rebuilds the page or form content. One set of form dictionaries is
 * shared across all pages and the recursion, so each form is filtered once even when it is drawn
 * many times or draws itself.
 */
package com.solvalio.cb.pdf13.operators;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.pdfx.checks.PdfxCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reports operators not defined in PDF 1.3 and removes them from the page, form and content stream operator lists.
 */
public class Pdf13OperatorCheck implements PdfOperatorRule, PdfxCheck {
	
	/**
	 * Heading under which every per-operator detail result is grouped in the report.
	 */
	private static final String NON_PDF13_TITLE = "Operators not defined in PDF 1.3";
	/**
	 * Operators are matched as exact, case-sensitive strings, so "f" and "F" are separate entries,
	 * and anything not listed here counts as non-compliant.
	 */
	private static final Set<String> PDF13_OPERATORS = new HashSet<String>();
	static {
		PDF13_OPERATORS.add("cs");
		PDF13_OPERATORS.add("CS");
		PDF13_OPERATORS.add("sc");
		PDF13_OPERATORS.add("scn");
		PDF13_OPERATORS.add("SC");
		PDF13_OPERATORS.add("SCN");
		PDF13_OPERATORS.add("g");
		PDF13_OPERATORS.add("G");
		PDF13_OPERATORS.add("rg");
		PDF13_OPERATORS.add("RG");
		PDF13_OPERATORS.add("k");
		PDF13_OPERATORS.add("K");
		PDF13_OPERATORS.add("S");
		PDF13_OPERATORS.add("s");
		PDF13_OPERATORS.add("F");
		PDF13_OPERATORS.add("f");
		PDF13_OPERATORS.add("f*");
		PDF13_OPERATORS.add("B");
		PDF13_OPERATORS.add("B*");
		PDF13_OPERATORS.add("b");
		PDF13_OPERATORS.add("b*");
		PDF13_OPERATORS.add("n");
		PDF13_OPERATORS.add("m");
		PDF13_OPERATORS.add("l");
		PDF13_OPERATORS.add("c");
		PDF13_OPERATORS.add("v");
		PDF13_OPERATORS.add("y");
		PDF13_OPERATORS.add("re");
		PDF13_OPERATORS.add("h");
		PDF13_OPERATORS.add("W");
		PDF13_OPERATORS.add("W*");
		PDF13_OPERATORS.add("Q");
		PDF13_OPERATORS.add("q");
		PDF13_OPERATORS.add("cm");
		PDF13_OPERATORS.add("w");
		PDF13_OPERATORS.add("J");
		PDF13_OPERATORS.add("j");
		PDF13_OPERATORS.add("M");
		PDF13_OPERATORS.add("d");
		PDF13_OPERATORS.add("ri");
		PDF13_OPERATORS.add("i");
		PDF13_OPERATORS.add("gs");
		PDF13_OPERATORS.add("d0");
		PDF13_OPERATORS.add("d1");
		PDF13_OPERATORS.add("BX");
		PDF13_OPERATORS.add("EX");
		PDF13_OPERATORS.add("sh");
		PDF13_OPERATORS.add("BT");
		PDF13_OPERATORS.add("ET");
		PDF13_OPERATORS.add("Td");
		PDF13_OPERATORS.add("TD");
		PDF13_OPERATORS.add("Tm");
		PDF13_OPERATORS.add("T*");
		PDF13_OPERATORS.add("Tc");
		PDF13_OPERATORS.add("Tw");
		PDF13_OPERATORS.add("Tz");
		PDF13_OPERATORS.add("TL");
		PDF13_OPERATORS.add("Tf");
		PDF13_OPERATORS.add("Tr");
		PDF13_OPERATORS.add("Ts");
		PDF13_OPERATORS.add("Tj");
		PDF13_OPERATORS.add("'");
		PDF13_OPERATORS.add("\"");
		PDF13_OPERATORS.add("TJ");
		PDF13_OPERATORS.add("Do");
		PDF13_OPERATORS.add("BMC");
		PDF13_OPERATORS.add("BDC");
		PDF13_OPERATORS.add("EMC");
		PDF13_OPERATORS.add("DP");
		PDF13_OPERATORS.add("MP");
		PDF13_OPERATORS.add("BI");
		PDF13_OPERATORS.add("EI");
		PDF13_OPERATORS.add("ID");
		PDF13_OPERATORS.add("BM");
		PDF13_OPERATORS.add("%%EOF");
		PDF13_OPERATORS.add("QPaintMessage");
	}
	
	@Override
	public String getDescription() {
		return "PDF/X does not allow any operators that are not defined in the PDF 1.3 specification.";
	}

	/**
	 * Reports one result per offending operator occurrence, passing pageNum through unchanged, and
	 * leaves the operator in place.
	 */
	@Override
	public void checkOperator(Operation op, ResultsReport report, int pageNum) {
		if (!PDF13_OPERATORS.contains(op.getOperator())) {
			report.addDetailResult(NON_PDF13_TITLE, "Operator " + op.getOperator() + " is not PDF 1.3 compliant", pageNum);
		}
	}
	
	@Override
	public void check(PdfaContext ctx, ResultsReport report) throws PDFException, PreflightException {

		// When the context's preserve flag is false, the method returns before any page is read,
		// so nothing is filtered or rebuilt.
		if (!ctx.getPreserve()) {
			return;
		}

		// Declared outside the page loop so that a form shared by several pages is filtered only
		// on the first page that draws it.
		Set<PdfDictionary> workingForms = new HashSet<>();
		for (PdfElement padj : ctx.pages) {
			List<Operation> toSave = new ArrayList<Operation>();
			// This list is later cleared and refilled rather than replaced, so the filtered
			// operators end up in this same list object that the page is refreshed from.
			List<Operation> ogOps = padj.page.getPDFGraphicsOperators(true);
			for (Operation op : ogOps) {
				if (PDF13_OPERATORS.contains(op.getOperator())) {
					toSave.add(op);
				}
				// Form contents are only reached through Do operators, so each one is followed
				// here; Do is itself in the allowed set and so also stays on the page.
				if (op instanceof XObjectOperator) {
					if (!workingForms.contains(((XObjectOperator)op).getXObject().getDictionary())) {
						checkFormXObject((XObjectOperator) op, workingForms);
					}
				}
			}

			// toSave is always a subset of ogOps, so a smaller size means at least one operator
			// was dropped; for example, 10 operators with one unknown "XYZ" gives 9 < 10 and
			// triggers a rewrite, while a fully compliant page is left untouched and not
			// refreshed.
			if (toSave.size() < ogOps.size()) {
				ogOps.clear();
				ogOps.addAll(toSave);
				
				// Rebuild the page content from the remaining operators.
				PdfGraphicsFactory.refreshPage((PDFPage)padj.page);
			}
		}
	}
	
	/**
	 * The form's dictionary is added before its operators are scanned, so a form that draws
	 * itself, or A drawing B drawing A, stops at the second visit instead of recursing forever.
	 */
	private void checkFormXObject(XObjectOperator form, Set<PdfDictionary> workingForms) throws PDFException {
		workingForms.add(form.getXObject().getDictionary());
		List<Operation> toSave = new ArrayList<Operation>();
		List<Operation> ogOps = form.getXObject().getOperations();
		for (Operation op : ogOps) {
			if (PDF13_OPERATORS.contains(op.getOperator())) {
				toSave.add(op);
			}
			if (op instanceof XObjectOperator) {
				if (!workingForms.contains(((XObjectOperator)op).getXObject().getDictionary())) {
					checkFormXObject((XObjectOperator) op, workingForms);
				}
			}
		}

		// Only rewrites and re-encodes the form stream when something was removed, using the same
		// size test as for pages.
		if (toSave.size() < ogOps.size()) {
			ogOps.clear();
			ogOps.addAll(toSave);
			form.getXObject().updateContent();
		}
	}
}
