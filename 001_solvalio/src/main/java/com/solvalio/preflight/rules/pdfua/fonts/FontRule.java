/*
 * Base for the font checkpoints. check walks the font usages collected for one annotation page
 * depth-first and hands each FontUsage node to the subclass's checkFont. report turns a finding
 * into a result record in that usage's own log. The category is fixed for every subclass.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.DepthFirstIterator;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.model.checks.FontUsageNode;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.rules.RuleVisitable;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class FontRule extends PreflightCheck implements RuleVisitable, PDFUA_Rule {
	@Override
	public void accept(PreflightVisitor pv) {
		pv.visit(this);
	}

	@Override
	public String getCategory() {
		return "Matterhorn Checkpoint 31: Fonts";
	}

	protected void report(String message, FontUsage fu) {
		report(message, fu, false);
	}

	/**
	 * The record carries the category, the usage's page number and location, the warn flag, and
	 * this rule as its cause; the two-argument form passes warn as false.
	 */
	protected void report(String message, FontUsage fu, boolean warn) {
		fu.getResultLog().addResult(createRecord(message, fu, warn));
	}

	protected ResultRecord createRecord(String message, FontUsage fu, boolean warn) {
		return new PdfUaResultRecord(getCategory(), message, fu.getPageInfo().getPageNumber(), fu.getLocation(), warn, this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord rr) {
		// Identity-based by default; CharSetRule and CidSetRule, which create new instances,
		// override this with a type test.
		return this.equals(rr.getCause());
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public void check(final AnnotationPageNode apn) throws PDFException, PreflightException {
		// walk the fonts the page's content shows text with and check every font usage
		final Iterator<CheckNode> contentIterator = FontUsageNode.collect(apn, apn.getPageInfo()).iterator();
		// The Iterable returns the same wrapped iterator on every call, so it can be walked only
		// once.
		DepthFirstIterator dfi = new DepthFirstIterator(new Iterable<CheckNode>() {
			@Override
			public Iterator<CheckNode> iterator() {
				return contentIterator;
			}
		});
		while (dfi.hasNext()) {
			CheckNode cn = dfi.next();
			// Other node kinds met during the walk are skipped.
			if (cn instanceof FontUsage) {
				checkFont((FontUsage) cn);
			}
		}
	}

	protected abstract void checkFont(FontUsage fu) throws PreflightException, PDFException;
}
