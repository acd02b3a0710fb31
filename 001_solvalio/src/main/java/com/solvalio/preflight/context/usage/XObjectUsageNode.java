package com.solvalio.preflight.context.usage;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.page.BasePage;

import java.util.Iterator;

/**
 * The check-tree node of one XObject other than an image (a form, a PostScript or reference
 * XObject) that the resources of a page or of a form on it name.
 */
public class XObjectUsageNode extends ReportSinkDelegate implements XObjectUsage {
	private final PdfElement page;
	private final PdfStream xObject;
	private final XObjectOperator operator;

	public XObjectUsageNode(ReportSink context, PdfElement page, PdfStream xObject, XObjectOperator operator) {
		super(context);
		this.page = page;
		this.xObject = xObject;
		this.operator = operator;
	}

	/**
	 * The "Do" that draws a form; null for an XObject that content does not draw as a form
	 * (PostScript XObjects are not parsed).
	 */
	@Override
	public XObjectOperator getOperator() {
		return operator;
	}

	@Override
	public BasePage getPage() {
		return page.page;
	}

	@Override
	public XObjectContent getRedaction() {
		// A new wrapper on each call, but over the same stream, so what one wrapper changes is
		// seen through every other.
		return new XObjectContent(xObject);
	}

	/**
	 * Records the issue under the check's checkpoint, on this page.
	 */
	@Override
	public void reportIssue(PreflightCheck check, String detail, boolean warn) {
		// The result carries the page number but no location, unlike FontUsage.addResult, which
		// adds the text's box.
		getResultLog().addResult(new BasicResultRecord(check.getCheckpoint(), detail, page.getPageNumber(), warn, true));
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitXObject(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// A leaf of the check tree with no child nodes; the content of a form it names is not
		// walked as children here.
		return EMPTY;
	}
}
