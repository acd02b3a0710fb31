package com.solvalio.preflight.context.usage;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ContentElement;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.ShadingOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks the content of one page, and of the form XObjects it draws, with the element state, and
 * makes a check-tree node of each path, image and shading painted, and of each XObject other than
 * an image that the resources of the page or of those forms name.
 */
public class PageContentWalker extends ContentProcessor {
	private final ReportSink context;
	private final PdfElement page;
	private final PdfResources resources;
	private final List<Operation> contents;
	private final boolean pageContent;
	private final List<CheckNode> nodes;
	/** The forms being walked, so that a form drawing itself is not walked again. */
	private final Set<PdfStream> walking;
	private final Map<PdfStream, XObjectOperator> drawn;
	private final Map<PdfStream, Boolean> named;

	private PageContentWalker(ReportSink context, PdfElement page, PdfResources resources, List<Operation> contents,
			ElementState state, PageContentWalker outer) {
		super(state);
		this.context = context;
		this.page = page;
		this.resources = resources;
		this.contents = contents;
		this.pageContent = outer == null;
		this.nodes = outer == null ? new ArrayList<CheckNode>() : outer.nodes;
		this.walking = outer == null ? java.util.Collections.newSetFromMap(new IdentityHashMap<PdfStream, Boolean>()) : outer.walking;
		this.drawn = outer == null ? new IdentityHashMap<PdfStream, XObjectOperator>() : outer.drawn;
		this.named = outer == null ? new LinkedHashMap<PdfStream, Boolean>() : outer.named;
	}

	/**
	 * The nodes of one page: what its content paints, in content order, then its XObjects.
	 */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		if (page.page == null) {
			return new ArrayList<CheckNode>();
		}
		List<Operation> ops = page.page.getPDFGraphicsOperators(false);
		PageContentWalker walker = new PageContentWalker(context, page, page.resources, ops, new ElementState(), null);
		walker.walk();
		for (PdfStream xObject : walker.named.keySet()) {
			walker.nodes.add(new XObjectUsageNode(context, page, xObject, walker.drawn.get(xObject)));
		}
		return walker.nodes;
	}

	private void walk() throws PDFException {
		nameXObjects();
		process(contents);
	}

	/**
	 * Notes each XObject of the resources that is not an image.
	 */
	private void nameXObjects() throws PDFException {
		PdfObject xObjects = resources == null ? null : resources.get("XObject");
		if (!(xObjects instanceof PdfDictionary)) {
			return;
		}
		PdfDictionary dict = (PdfDictionary) xObjects;
		for (Enumeration<String> names = dict.keys(); names.hasMoreElements();) {
			PdfObject x = dict.get(names.nextElement());
			if (x instanceof PdfStream) {
				PdfObject subtype = ((PdfStream) x).get("Subtype");
				if (subtype == null || !subtype.isName("Image")) {
					named.put((PdfStream) x, Boolean.TRUE);
				}
			}
		}
	}

	@Override
	protected void handleElement(ContentElement element) {
		if (element instanceof ShapeOperator) {
			nodes.add(new ContentUsageNode.Path(context, page, resources, contents, element, state.copy(), pageContent));
		} else if (element instanceof ImageOperator) {
			nodes.add(new ContentUsageNode.Image(context, page, resources, contents, element, state.copy(), pageContent));
		} else if (element instanceof ShadingOperator) {
			nodes.add(new ContentUsageNode.Shading(context, page, resources, contents, element, state.copy(), pageContent));
		}
	}

	/**
	 * A form is walked in a copy of the state, with its matrix applied.
	 */
	@Override
	protected void handleXObject(XObjectOperator xObject) throws PDFException {
		PdfStream form = xObject.getXObject().getStream();
		if (!drawn.containsKey(form)) {
			drawn.put(form, xObject);
		}
		if (!walking.add(form)) {
			return;
		}
		ElementState formState = state.copy();
		formState.transform.concatenate(xObject.getXObject().getMatrix());
		new PageContentWalker(context, page, xObject.getXObject().getResources(), xObject.getXObject().getOperations(), formState, this).walk();
		walking.remove(form);
	}
}
