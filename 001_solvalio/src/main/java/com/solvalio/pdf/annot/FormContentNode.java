package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The content items of one form XObject that a page draws: the form's content stream with its
 * resources.
 */
public class FormContentNode extends ReportSinkDelegate implements ContentItemsNode {
	private final PdfElement page;
	private final XObjectDelegator form;

	public FormContentNode(ReportSink context, PdfElement page, XObjectDelegator form) {
		super(context);
		this.page = page;
		this.form = form;
	}

	/** One node for each form the page's content draws (forms in forms too), each form once. */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		// Insertion order keeps forms in the order they are first met. Keying by stream gives a
		// form drawn several times a single node.
		Map<Object, CheckNode> nodes = new java.util.LinkedHashMap<Object, CheckNode>();
		// A page element with no page yields an empty list.
		if (page.page != null) {
			add(context, page, page.page.getPDFGraphicsOperators(false), nodes, new IdentityHashMap<XObjectDelegator, Boolean>());
		}
		return new ArrayList<CheckNode>(nodes.values());
	}

	private static void add(ReportSink context, PdfElement page, List<Operation> ops, Map<Object, CheckNode> nodes, Map<XObjectDelegator, Boolean> open) throws PDFException {
		for (Operation op : ops) {
			XObjectDelegator form = op instanceof XObjectOperator ? ((XObjectOperator) op).getXObject() : null;
			PdfObject subtype = form == null ? null : form.getDictionary().get("Subtype");
			// Skipping forms already open on the current path stops a form that draws itself from
			// recursing forever. Identity is compared by delegator object.
			if (subtype != null && subtype.nameEquals("Form") && !open.containsKey(form)) {
				// An indirect stream is keyed by its reference; a direct stream by the stream
				// object itself.
				Object key = form.getStream().getReference() != null ? form.getStream().getReference() : form.getStream();
				// The first delegator seen for a stream keeps the node, but later ones are still
				// walked below.
				if (!nodes.containsKey(key)) {
					nodes.put(key, new FormContentNode(context, page, form));
				}
				open.put(form, Boolean.TRUE);
				add(context, page, form.getOperations(), nodes, open);
				// Removing the form after its walk lets a sibling draw the same form and walk it
				// again.
				open.remove(form);
			}
		}
	}

	@Override
	public PdfElement getPageInfo() {
		return page;
	}

	@Override
	public PdfResources getContentResources() {
		// The form's own resources, as ContentItemsNode requires.
		return form.getResources();
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitContentItems(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// A leaf; forms drawn inside this form are siblings listed by collect, not children.
		return EMPTY;
	}
}
