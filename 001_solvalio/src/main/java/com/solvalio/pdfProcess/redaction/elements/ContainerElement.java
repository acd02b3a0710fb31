package com.solvalio.pdfProcess.redaction.elements;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.util.List;

/**
 * A form XObject drawn by a content stream; its own content is parsed in turn, inside the
 * marked-content sequences that enclose the form.
 */
public class ContainerElement extends Element {
	/**
	 * The marks are those open around the operator that draws the form, and streamIndex is that
	 * operator's place.
	 */
	private final XObjectDelegator form;
	private final PDFPage page;

	public ContainerElement(XObjectDelegator form, PDFPage page, List<BeginMarkedContentOperator> marks, int streamIndex) {
		super(marks, streamIndex);
		this.form = form;
		this.page = page;
	}

	/**
	 * The form: its operations and its stream dictionary.
	 */
	public XObjectDelegator getStream() {
		return form;
	}

	/**
	 * The page the form is drawn on.
	 */
	public PDFPage getPage() {
		return page;
	}
}
