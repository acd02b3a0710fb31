package com.solvalio.pdf.visit;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import java.util.Iterator;
import java.util.Set;

/**
 * The check-tree node of one stream of the document, for the stream checks and, with its
 * dictionary, for the dictionary checks; its children are the objects its dictionary leads to.
 */
public class StreamVisit extends ReportSinkDelegate implements CheckNode {
	private final PdfStream stream;
	private final Set<PdfObject> visited;

	public StreamVisit(ReportSink context, PdfStream stream, Set<PdfObject> visited) {
		super(context);
		this.stream = stream;
		this.visited = visited;
	}

	public PdfStream getStream() {
		return stream;
	}

	public PdfObject getObject() {
		return stream;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitStream(this);
		// a stream's dictionary is a dictionary of the document too (XObjects are streams)
		visitor.visitDictionary(new DictionaryVisit(this, stream));
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return ObjectGraphVisitor.childrenOf(stream, this, visited);
	}
}
