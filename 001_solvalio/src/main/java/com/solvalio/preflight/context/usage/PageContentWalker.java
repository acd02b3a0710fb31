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
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.edit.elements.ElementGroup;
import com.solvalio.pdfProcess.edit.elements.PageElement;
import com.solvalio.pdfProcess.edit.elements.PageElementParser;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the check-tree nodes of what one page's content paints, from the page's elements as the
 * page element parser finds them (with the form XObjects the page draws and their elements): a
 * node for each path, image and shading painted, with the graphics state it is painted in, and
 * one for each XObject other than an image that the resources of the page or of those forms name.
 */
public class PageContentWalker extends PageElementParser {
	private final List<CheckNode> nodes = new ArrayList<CheckNode>();
	private final ReportSink context;
	private final PdfElement page;
	private List<Operation> contents;

	private PageContentWalker(ReportSink context, PdfElement page) {
		super(page.page, null);
		this.context = context;
		this.page = page;
	}

	/**
	 * The nodes of one page: what its content paints, in content order (shadings of the page
	 * content first), then its XObjects.
	 */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		// A page without a page object gives no nodes.
		if (page.page == null) {
			return new ArrayList<CheckNode>();
		}
		PageContentWalker walker = new PageContentWalker(context, page);
		// Contents must be set before parsing, because handleElement puts them into shading nodes
		// during the parse.
		walker.contents = page.page.getPDFGraphicsOperators(false);
		Map<PdfStream, XObjectOperator> named = new IdentityHashMap<PdfStream, XObjectOperator>();
		// The page's XObjects are noted first without an operator. A "Do" of a form met later
		// replaces the null with its operator.
		walker.nameXObjects(page.resources, named);
		walker.addNodes(walker.parse(walker.contents), page.resources, true, named);
		// IdentityHashMap order is unspecified, so XObject nodes come in no fixed order.
		for (Map.Entry<PdfStream, XObjectOperator> x : named.entrySet()) {
			walker.nodes.add(new XObjectUsageNode(context, page, x.getKey(), x.getValue()));
		}
		return walker.nodes;
	}

	/**
	 * Shadings ("sh"), which the page element parser passes over.
	 */
	@Override
	protected void handleElement(ContentElement element) throws PDFException {
		if (element instanceof ShadingOperator) {
			// The state is copied because the parser's state changes as parsing goes on.
			nodes.add(new ContentUsageNode.Shading(context, page, page.resources, contents, element, state.copy(), true));
		} else {
			super.handleElement(element);
		}
	}

	private void addNodes(List<PageElement> elements, PdfResources resources, boolean pageContent,
			Map<PdfStream, XObjectOperator> named) throws PDFException {
		for (PageElement e : elements) {
			Operation op = e.getOperator();
			if (op instanceof ShapeOperator) {
				nodes.add(new ContentUsageNode.Path(context, page, resources, e.getOperators(), op, e.getState(), pageContent));
			} else if (op instanceof ImageOperator) {
				nodes.add(new ContentUsageNode.Image(context, page, resources, e.getOperators(), op, e.getState(), pageContent));
			} else if (e instanceof ElementGroup) {
				XObjectOperator form = (XObjectOperator) op;
				PdfStream stream = form.getXObject().getStream();
				named.put(stream, form);
				PdfResources formResources = form.getXObject().getResources();
				nameXObjects(formResources, named);
				addNodes(((ElementGroup) e).getChildren(), formResources, false, named);
			}
		}
	}

	/**
	 * Notes each XObject of the resources that is not an image (where no "Do" of it is known yet,
	 * without one).
	 */
	private void nameXObjects(PdfResources resources, Map<PdfStream, XObjectOperator> named) throws PDFException {
		PdfObject xObjects = resources == null ? null : resources.get("XObject");
		if (!(xObjects instanceof PdfDictionary)) {
			return;
		}
		PdfDictionary dict = (PdfDictionary) xObjects;
		for (Enumeration<String> names = dict.keys(); names.hasMoreElements();) {
			PdfObject x = dict.get(names.nextElement());
			// A stream is counted once by identity, even under several names, and a known operator
			// is never overwritten with null.
			if (x instanceof PdfStream && !named.containsKey(x)) {
				PdfObject subtype = ((PdfStream) x).get("Subtype");
				// An XObject without a Subtype counts as not an image.
				if (subtype == null || !subtype.isName("Image")) {
					named.put((PdfStream) x, null);
				}
			}
		}
	}
}
