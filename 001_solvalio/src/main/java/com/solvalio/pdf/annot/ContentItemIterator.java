package com.solvalio.pdf.annot;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.pdfProcess.redaction.FormXObjectFlattener;
import com.solvalio.pdfProcess.redaction.TextContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Walks what a page's content paints (as ContentCollector gives it, the content of forms
 * included) and yields a font-usage node for each text run, in painting order.
 */
public class ContentItemIterator implements Iterator<CheckNode> {
	private final Iterator<CheckNode> nodes;

	public ContentItemIterator(List<?> content, AnnotationPageNode page) {
		List<CheckNode> l = new ArrayList<CheckNode>();
		add(content, page, l);
		nodes = l.iterator();
	}

	private static void add(List<?> content, AnnotationPageNode page, List<CheckNode> l) {
		for (Object o : content) {
			// strings the viewer draws itself (the demo marks) show with no font of the document
			if (o instanceof TextContent && ((TextContent) o).getFontResource() != null) {
				l.add(new TextUsageNode(page, (TextContent) o));
			} else if (o instanceof FormXObjectFlattener) {
				add(((FormXObjectFlattener) o).getChildList(), page, l);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return nodes.hasNext();
	}

	@Override
	public CheckNode next() {
		return nodes.next();
	}
}
