package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.preflight.context.usage.PageContentWalker;
import com.solvalio.preflight.model.checks.FontUsageNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The check-tree node of one page; its children are the fonts its content shows text with, what
 * its content paints and the XObjects it names, then the page's annotations (those of the annotation model, Annotation2).
 */
public class AnnotationPageNode extends ReportSinkDelegate implements CheckNode {
	private final PdfElement page;

	public AnnotationPageNode(ReportSink context, PdfElement page) {
		super(context);
		this.page = page;
	}

	public PdfElement getPageInfo() {
		return page;
	}

	public PdfDictionary getDictionary() {
		return page.dictionary;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitAnnotationPage(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		List<CheckNode> widgets = new ArrayList<CheckNode>();
		if (page.pageViewer != null) {
			try {
				widgets.addAll(FontUsageNode.collect(this, page));
				widgets.addAll(PageContentWalker.collect(this, page));
				for (Annotation a : page.pageViewer.getAnnotations()) {
					if (a instanceof Annotation2) {
						widgets.add(new WidgetNode(this, page, (Annotation2) a));
					}
				}
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return widgets.iterator();
	}
}
