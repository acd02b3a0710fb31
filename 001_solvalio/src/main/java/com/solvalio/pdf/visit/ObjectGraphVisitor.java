package com.solvalio.pdf.visit;

import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Walks the object graph from a dictionary: each dictionary, stream and array reached becomes a
 * node once, however many paths lead to it.
 */
public class ObjectGraphVisitor extends DictionaryVisit {
	private final Set<PdfObject> visited;

	public ObjectGraphVisitor(PdfDictionary dictionary, ReportSink context, Set<PdfObject> visited) {
		super(context, dictionary);
		this.visited = Collections.newSetFromMap(new IdentityHashMap<PdfObject, Boolean>());
		this.visited.addAll(visited);
		this.visited.add(dictionary);
	}

	private ObjectGraphVisitor(ReportSink context, PdfDictionary dictionary, Set<PdfObject> visited, boolean shared) {
		super(context, dictionary);
		this.visited = visited;
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return childrenOf(getDictionary(), this, visited);
	}

	/**
	 * The nodes of the dictionaries and streams directly below the given dictionary that no node
	 * stands for yet.
	 */
	static Iterator<CheckNode> childrenOf(PdfDictionary dictionary, ReportSink context, Set<PdfObject> visited) {
		List<CheckNode> children = new ArrayList<CheckNode>();
		try {
			for (Enumeration<String> keys = dictionary.keys(); keys.hasMoreElements();) {
				addNode(dictionary.get(keys.nextElement()), context, visited, children);
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return children.iterator();
	}

	/**
	 * The same for the elements of an array.
	 */
	static Iterator<CheckNode> childrenOf(PdfArray array, ReportSink context, Set<PdfObject> visited) {
		List<CheckNode> children = new ArrayList<CheckNode>();
		try {
			for (int i = 0; i < array.size(); i++) {
				addNode(array.get(i), context, visited, children);
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return children.iterator();
	}

	private static void addNode(PdfObject obj, ReportSink context, Set<PdfObject> visited, List<CheckNode> children) throws PDFException {
		if (obj == null) {
			return;
		}
		obj = obj.resolve();
		if (obj instanceof PdfArray && visited.add(obj)) {
			children.add(new PageVisit(context, (PdfArray) obj, visited));
		} else if (obj instanceof PdfDictionary && visited.add(obj)) {
			if (obj instanceof PdfStream) {
				children.add(new StreamVisit(context, (PdfStream) obj, visited));
			} else {
				children.add(new ObjectGraphVisitor(context, (PdfDictionary) obj, visited, true));
			}
		}
	}
}
