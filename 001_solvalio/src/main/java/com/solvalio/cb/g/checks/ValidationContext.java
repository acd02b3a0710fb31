/*
 * A check-tree node that records issues into the shared result report and reads document state
 * through the wrapped context. Its children come in a fixed order: first one ObjectGraphVisitor
 * over the document catalog, then one AnnotationPageNode per page element, each built only when
 * the walk reaches it. accept dispatches to visitValidationContext.
 */
package com.solvalio.cb.g.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annot.AnnotationPageNode;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.visit.ObjectGraphVisitor;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.items.ViewerItem;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class ValidationContext extends ContextDelegate implements CheckNode, ReportSink {

	public ValidationContext(CheckContext context) {
		super(context);
	}

	public void reportIssue(PreflightCheck check, String detail, boolean warn) {
		// Always passes true as the last BasicResultRecord argument, where reportIssueWithFlags
		// passes the caller's flagArtifact.
		getResultLog().addResult(new BasicResultRecord(check.getCheckpoint(), detail, -1, warn, true));
	}

	public void report(PreflightCheck check, String detail, boolean warn) {
		reportIssue(check, detail, warn);
	}

	public PdfaContext getPdfContext() {
		return getDocument();
	}

	public void reportIssueWithFlags(PreflightCheck check, String detail, boolean warn, boolean flagArtifact) {
		getResultLog().addResult(new BasicResultRecord(check.getCheckpoint(), detail, -1, warn, flagArtifact));
	}

	public boolean hasErrors() {
		// Answers from the document's flagged state, not from the result report.
		return getDocument().getFlagged();
	}

	public void reset() {
		getDocument().markColorIssue();
	}

	@Override
	public void addViewerItem(ViewerItem vi) {
		getDocument().updateFlags(vi);
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitValidationContext(this);
	}
	
	public Iterator<CheckNode> iterator() {
		CompositeIterator it = new CompositeIterator();
		
		PdfDictionary catalog = getDocument().catalog;
		// A new HashSet is made on every iterator call, so separate walks do not share it.
		it.addIterator(Collections.singletonList(new ObjectGraphVisitor(catalog, this, new HashSet<>())).iterator());

		it.addIterator(new ElementIterator(getDocument().pages.iterator()));
		return it;
	}
	
	
	/**
	 * Adapts the document's PdfElement iterator, turning each element into an AnnotationPageNode
	 * bound to this context.
	 */
	private class ElementIterator implements Iterator<CheckNode> {
		
		Iterator<PdfElement> elements;

		public ElementIterator(Iterator<PdfElement> elements) {
			this.elements = elements;
		}

		@Override
		public boolean hasNext() {
			return elements.hasNext();
		}
		@Override
		public CheckNode next() {
			PdfElement next = elements.next();
			return new AnnotationPageNode(ValidationContext.this, next);
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

}
