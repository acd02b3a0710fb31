package com.solvalio.preflight.model.checks;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSink;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdfProcess.redaction.ElementHolder;
import com.solvalio.pdfProcess.redaction.elements.ContentElement;
import com.solvalio.pdf.content.operators.GraphicsStateOperation;
import com.solvalio.pdf.content.operators.RestoreStateOperator;
import com.solvalio.pdf.content.operators.SaveStateOperator;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.edit.color.ColoredElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import java.util.ArrayDeque;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdfProcess.text.fonts.FontEntry;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The check-tree node of one font resource as the content of one page uses it: every string the
 * page shows with the font, and the box that text covers.
 */
public class FontUsageNode extends ReportSinkDelegate implements FontUsage {
	private final PdfElement page;
	private final DocFontResource fontResource;
	private final PdfFont font;
	private final TextFontOperator fontOperator;
	private final StringBuilder codes = new StringBuilder();
	private Rectangle2D bounds;
	/** The first string shown with the font, its content list and the state it is shown in. */
	private Operation textOp;
	private List<Operation> contents;
	private ElementState textState;
	private List<BeginMarkedContentOperator> markings;

	public FontUsageNode(ReportSink context, PdfElement page, DocFontResource fontResource, TextFontOperator fontOperator) throws PDFException {
		super(context);
		this.fontOperator = fontOperator;
		this.page = page;
		this.fontResource = fontResource;
		this.font = fontResource.getFont();
	}

	/**
	 * One node for each font resource that the page's content shows text with, in the order the
	 * content first selects them.
	 */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		Map<String, FontUsageNode> nodes = new LinkedHashMap<String, FontUsageNode>();
		if (page.page == null) {
			return new ArrayList<CheckNode>();
		}
		RenderContext rc = new RenderContext(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		TextFontOperator current = null;
		List<Operation> ops = page.page.getPDFGraphicsOperators(false);
		ElementState state = new ElementState();
		ArrayDeque<ElementState> saved = new ArrayDeque<ElementState>();
		List<BeginMarkedContentOperator> marked = new ArrayList<BeginMarkedContentOperator>();
		for (Operation op : ops) {
			if (op instanceof SaveStateOperator) {
				saved.push(state.copy());
			} else if (op instanceof RestoreStateOperator && !saved.isEmpty()) {
				state = saved.pop();
			} else if (op instanceof GraphicsStateOperation) {
				((GraphicsStateOperation) op).applyToState(state);
			}
			if (op instanceof BeginMarkedContentOperator) {
				marked.add((BeginMarkedContentOperator) op);
			} else if (op instanceof EndMarkedContentOperator && !marked.isEmpty()) {
				marked.remove(marked.size() - 1);
			}
			if (op instanceof TextFontOperator) {
				current = (TextFontOperator) op;
			} else if (op instanceof TextShowOperator && current != null && rc.getGraphicsState().textState.font != null) {
				FontUsageNode node = nodes.get(current.getFontName());
				PdfObject dict = page.resources.getResource("Font", current.getFontName());
				if (node == null && dict instanceof PdfDictionary) {
					node = new FontUsageNode(context, page, new DocFontResource(context.getDocument().document.getResourceManager(), (PdfDictionary) dict), current);
					nodes.put(current.getFontName(), node);
					node.textOp = op;
					node.contents = ops;
					node.textState = state.copy();
					node.markings = new ArrayList<BeginMarkedContentOperator>(marked);
				}
				if (node != null) {
					TextShowOperator show = (TextShowOperator) op;
					node.add(show.getChars(), rc.graphics.getTransform().createTransformedShape(show.getBounds(rc)).getBounds2D());
				}
			}
			try {
				op.apply(rc);
			} catch (RuntimeException e) {
				ErrorLogger.log(e);
			}
		}
		return new ArrayList<CheckNode>(nodes.values());
	}

	@Override
	public PathRedaction getFontRedaction() {
		return new PathRedaction(textOp, textState, contents);
	}

	/**
	 * The first string shown with the font, in the markings it is shown in.
	 */
	@Override
	public ContentElement getContentRoot() {
		return new MarkedText();
	}

	private class MarkedText implements ContentElement, ElementHolder {
		@Override
		public List<BeginMarkedContentOperator> getElements() {
			return markings;
		}
	}

	@Override
	public ColoredElement getColoredElement() {
		return new ColoredElement(getPageContext(), textState);
	}

	/**
	 * The page's content stream, whose resources the text's colours are looked up in.
	 */
	@Override
	public PageContext getPageContext() {
		return new PageContext() {
			public PdfResources getResources() {
				return page.resources;
			}

			public PdfaContext getDocument() {
				return FontUsageNode.this.getDocument();
			}

			public ResultsReport getResultLog() {
				return FontUsageNode.this.getResultLog();
			}

			public PdfElement getPageInfo() {
				return page;
			}
		};
	}

	void add(char[] chars, Rectangle2D box) {
		codes.append(chars);
		bounds = bounds == null ? box : bounds.createUnion(box);
	}

	@Override
	public void accept(CheckVisitor visitor) throws PDFException, PreflightException {
		visitor.visitFontUsage(this);
	}

	@Override
	public Iterator<CheckNode> iterator() {
		return EMPTY;
	}

	@Override
	public PdfDictionary getFontDictionary() {
		return fontResource.getDictionary();
	}

	@Override
	public PdfElement getPageInfo() {
		return page;
	}

	@Override
	public Rectangle2D getLocation() {
		return bounds;
	}

	@Override
	public DocFontResource getFontResource() {
		return fontResource;
	}

	@Override
	public FontEntry getFontEntry() {
		return new FontEntry(font, fontOperator, codes.toString().toCharArray());
	}

	/** The codes of the shown strings. */
	private char[] fontCodes() {
		byte[] b = new byte[codes.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) codes.charAt(i);
		}
		return font.getCodes(b);
	}

	@Override
	public Set<Integer> getUsedCids() {
		Set<Integer> cids = new HashSet<Integer>();
		for (char code : fontCodes()) {
			cids.add(font instanceof CidFont ? ((CidFont) font).getCID(code) : code);
		}
		return cids;
	}

	/** True where a CID font shows CID 0, the .notdef glyph. */
	@Override
	public boolean usesNotdefGlyph() {
		return font instanceof CidFont && getUsedCids().contains(0);
	}

	/** True where an embedded font program has no outline for a code the text shows. */
	@Override
	public boolean hasMissingGlyphs() {
		if (!font.isEmbedded()) {
			return false;
		}
		for (char code : fontCodes()) {
			if (font.getGlyphOutline(code) == null) {
				return true;
			}
		}
		return false;
	}
}
