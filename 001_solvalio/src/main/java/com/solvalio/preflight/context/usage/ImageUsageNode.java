package com.solvalio.preflight.context.usage;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdfProcess.redaction.ContentFlattener;
import com.solvalio.pdfProcess.redaction.FormXObjectFlattener;
import com.solvalio.pdfProcess.redaction.ImageRedaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The check-tree node of one image that a page's content (or a form it draws) paints.
 */
public class ImageUsageNode extends ReportSinkDelegate implements ImageUsage {
	private final ImageRedaction image;

	public ImageUsageNode(ReportSink context, ImageRedaction image) {
		super(context);
		this.image = image;
	}

	/** One node for each image the page paints, in painting order. */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		List<CheckNode> nodes = new ArrayList<CheckNode>();
		if (page.page instanceof PDFPage) {
			// the flattener puts the paint objects of images in place of their operators: it is
			// given a copy of the page's operators
			add(context, new ContentFlattener((PDFPage) page.page, null).flatten(new ArrayList<Operation>(page.page.getPDFGraphicsOperators(false))), nodes);
		}
		return nodes;
	}

	private static void add(ReportSink context, List<?> content, List<CheckNode> nodes) {
		for (Object o : content) {
			if (o instanceof ImageRedaction && ((ImageRedaction) o).getImage().getSource() != null) {
				nodes.add(new ImageUsageNode(context, (ImageRedaction) o));
			} else if (o instanceof FormXObjectFlattener) {
				add(context, ((FormXObjectFlattener) o).getChildList(), nodes);
			}
		}
	}

	@Override
	public ImageRedaction getRedaction() {
		return image;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitImage(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return EMPTY;
	}
}
