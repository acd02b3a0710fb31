package com.solvalio.pdfProcess.redaction.elements;

import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdfProcess.redaction.ElementHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Something a content stream paints, as ContentParser finds it: the marked-content sequences
 * that enclose it in its stream (outermost first) and the place of its operator in the stream.
 */
public class Element implements ElementHolder {
	private final List<BeginMarkedContentOperator> marks;
	private final int streamIndex;

	public Element(List<BeginMarkedContentOperator> marks, int streamIndex) {
		// A copy, because the parser's list of open sequences keeps changing after the element is
		// made.
		this.marks = new ArrayList<BeginMarkedContentOperator>(marks);
		this.streamIndex = streamIndex;
	}

	@Override
	public List<BeginMarkedContentOperator> getElements() {
		return marks;
	}

	public int getStreamIndex() {
		return streamIndex;
	}
}
