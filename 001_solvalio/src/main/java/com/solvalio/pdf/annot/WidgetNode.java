package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;

import java.util.Iterator;

/**
 * The check-tree node of one annotation on a page.
 */
public class WidgetNode extends ReportSinkDelegate implements CheckNode {
	private final PdfElement page;
	private final Annotation2 annotation;

	/**
	 * Built for every Annotation2 on the page, widget or not.
	 */
	public WidgetNode(ReportSink context, PdfElement page, Annotation2 annotation) {
		super(context);
		this.page = page;
		this.annotation = annotation;
	}

	public Annotation2 getAnnotation() {
		return annotation;
	}

	public PdfElement getPageInfo() {
		return page;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitWidget(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// A leaf node with no children.
		return EMPTY;
	}
}
