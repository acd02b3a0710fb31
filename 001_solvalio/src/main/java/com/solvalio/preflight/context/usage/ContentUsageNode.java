package com.solvalio.preflight.context.usage;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.edit.color.ColoredElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;
import com.solvalio.pdfViewer.items.ViewerItem;
import com.solvalio.preflight.validation.content.PageContentNode;
import com.solvalio.preflight.validation.content.ResourceContentNode;

import java.util.Iterator;
import java.util.List;

/**
 * The check-tree node of one painting operation of page content, or of the content of a form
 * XObject the page draws: the operation, its content list and resources, and the graphics state
 * it paints in.
 */
public abstract class ContentUsageNode implements ContentUsage, PageContentNode, ResourceContentNode {
	private final ReportSink page;
	private final PdfElement pageInfo;
	private final PdfResources resources;
	protected final List<Operation> contents;
	protected final Operation operation;
	protected final ElementState state;
	private final boolean pageContent;

	protected ContentUsageNode(ReportSink page, PdfElement pageInfo, PdfResources resources, List<Operation> contents,
			Operation operation, ElementState state, boolean pageContent) {
		this.page = page;
		this.pageInfo = pageInfo;
		this.resources = resources;
		this.contents = contents;
		this.operation = operation;
		this.state = state;
		this.pageContent = pageContent;
	}

	/**
	 * True for page content, false for the content of a form XObject.
	 */
	public boolean isPageContent() {
		return pageContent;
	}

	@Override
	public ContentProcessor getContentProcessor() {
		// Each call gives a new processor, seeded with the state the operation paints in.
		return new ContentProcessor(state) {
		};
	}

	@Override
	public PdfResources getResources() {
		return resources;
	}

	@Override
	public PdfaContext getDocument() {
		return page.getDocument();
	}

	@Override
	public ResultsReport getResultLog() {
		return page.getResultLog();
	}

	@Override
	public PdfElement getPageInfo() {
		return pageInfo;
	}

	@Override
	public boolean isFlagged() {
		// Both this and hasErrors answer for the whole page, so one error on the page flags every
		// node of it.
		return page.hasErrors();
	}

	@Override
	public boolean isEnabled() {
		return page.isEnabled();
	}

	@Override
	public boolean hasErrors() {
		return page.hasErrors();
	}

	@Override
	public void addViewerItem(ViewerItem vi) {
		page.addViewerItem(vi);
	}

	/**
	 * Records the issue under the check's checkpoint, on this page.
	 */
	@Override
	public void reportIssue(PreflightCheck check, String detail, boolean warn) {
		// The page number always comes from the page info, even for content of a form XObject.
		getResultLog().addResult(new BasicResultRecord(check.getCheckpoint(), detail, pageInfo.getPageNumber(), warn, true));
	}

	@Override
	public Iterator<CheckNode> iterator() {
		// A leaf: usage nodes have no children.
		return EMPTY;
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		// The visit for the node's own kind runs before the generic content visit.
		acceptUsage(visitor);
		visitor.visitContent(this);
	}

	/**
	 * Hands the node to the visitor method of its kind.
	 */
	protected abstract void acceptUsage(CheckVisitor visitor) throws PDFException, PreflightException;

	/**
	 * A painted path.
	 */
	public static class Path extends ContentUsageNode implements PathUsage {
		public Path(ReportSink page, PdfElement pageInfo, PdfResources resources, List<Operation> contents,
				Operation operation, ElementState state, boolean pageContent) {
			super(page, pageInfo, resources, contents, operation, state, pageContent);
		}

		@Override
		public PathRedaction getPathRedaction() {
			// The redaction gets the content list the operation sits in, together with its
			// graphics state.
			return new PathRedaction(operation, state, contents);
		}

		@Override
		public ColoredElement getColoredComponent() {
			return new ColoredElement(this, state);
		}

		@Override
		protected void acceptUsage(CheckVisitor visitor) throws PDFException, PreflightException {
			// Paths are visited as colour usages.
			visitor.visitColorUsage(this);
		}
	}

	/**
	 * A painted image.
	 */
	public static class Image extends ContentUsageNode implements ImageUsage {
		public Image(ReportSink page, PdfElement pageInfo, PdfResources resources, List<Operation> contents,
				Operation operation, ElementState state, boolean pageContent) {
			super(page, pageInfo, resources, contents, operation, state, pageContent);
		}

		@Override
		public ImageContent getRedaction() {
			// The cast holds because the walker makes Image nodes only for image operators. Each
			// call gives a new ImageContent, and getTarget does the same.
			return new ImageContent((ImageOperator) operation, getDocument());
		}

		@Override
		public ImageContent getTarget() {
			return getRedaction();
		}

		@Override
		protected void acceptUsage(CheckVisitor visitor) throws PDFException, PreflightException {
			visitor.visitImage(this);
		}
	}

	/**
	 * A painted shading ("sh").
	 */
	public static class Shading extends ContentUsageNode implements ShadingUsage {
		public Shading(ReportSink page, PdfElement pageInfo, PdfResources resources, List<Operation> contents,
				Operation operation, ElementState state, boolean pageContent) {
			super(page, pageInfo, resources, contents, operation, state, pageContent);
		}

		@Override
		public PathRedaction getRedaction() {
			// Shadings are redacted through the path redaction too.
			return new PathRedaction(operation, state, contents);
		}

		@Override
		public PdfElement getPage() {
			return getPageInfo();
		}

		@Override
		protected void acceptUsage(CheckVisitor visitor) throws PDFException, PreflightException {
			visitor.visitPattern(this);
		}
	}
}
