package com.solvalio.pdf.visit;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfObject;

import java.util.Iterator;
import java.util.Set;

/**
 * The check-tree node of one array of the document; its children are the objects the array
 * leads to.
 */
public class PageVisit extends ReportSinkDelegate implements CheckNode {
	private final PdfArray array;
	private final Set<PdfObject> visited;

	public PageVisit(ReportSink context, PdfArray array, Set<PdfObject> visited) {
		super(context);
		this.array = array;
		this.visited = visited;
	}

	public PdfArray getPage() {
		return array;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitPage(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return ObjectGraphVisitor.childrenOf(array, this, visited);
	}
}
