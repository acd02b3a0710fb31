package com.solvalio.pdf.visit;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;

import java.util.Iterator;

/**
 * The check-tree node of one dictionary of the document.
 */
public class DictionaryVisit extends ReportSinkDelegate implements CheckNode {
	private final PdfDictionary dictionary;

	public DictionaryVisit(ReportSink context, PdfDictionary dictionary) {
		super(context);
		this.dictionary = dictionary;
	}

	public PdfDictionary getDictionary() {
		return dictionary;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitDictionary(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return EMPTY;
	}
}
