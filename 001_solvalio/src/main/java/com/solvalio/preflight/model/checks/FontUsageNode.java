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
import com.solvalio.pdfViewer.fonts.Type3Font;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.solvalio.pdf.content.operators.XObjectOperator;
import com.solvalio.pdfViewer.resources.XObjectDelegator;

/**
 * The check-tree node of one font resource as the content of one page uses it: every string the
 * page shows with the font, and the box that text covers.
 */
public class FontUsageNode extends ReportSinkDelegate implements FontUsage {
	private final PdfElement page;
	private final DocFontResource fontResource;
	private final PdfFont font;
	private final TextFontOperator fontOperator;
	/**
	 * The chars of every shown string, appended in content order with nothing between strings.
	 * fontCodes keeps only the low eight bits of each char.
	 */
	private final StringBuilder codes = new StringBuilder();
	/**
	 * The union of the boxes of all strings shown with the font, in page space; null until the
	 * first string is added.
	 */
	private Rectangle2D bounds;
	/**
	 * Starts true and is and-ed with each string's render mode, so it stays true only while every
	 * string uses mode 3.
	 */
	private boolean invisible = true;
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
	 * One node for each font that the page's content (and the content of the forms it draws)
	 * shows text with, in the order the content first selects them.
	 */
	public static List<CheckNode> collect(ReportSink context, PdfElement page) throws PDFException {
		// A LinkedHashMap keeps the nodes in the order their fonts are first shown.
		Map<Object, FontUsageNode> nodes = new LinkedHashMap<Object, FontUsageNode>();
		// A PdfElement without a page has no content to walk, so there are no nodes.
		if (page.page == null) {
			return new ArrayList<CheckNode>();
		}
		// The 1x1 image only gives the operators a graphics state and transform to run against;
		// nothing drawn on it is kept.
		RenderContext rc = new RenderContext(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		// The walk starts at depth 0, with no font selected, a fresh state and no open markings.
		collect(context, page, page.page.getPDFGraphicsOperators(false), page.resources, null, rc, nodes, 0, new ElementState(),
				new ArrayList<BeginMarkedContentOperator>());
		return new ArrayList<CheckNode>(nodes.values());
	}

	/**
	 * Adds the text that operations show with the fonts of their resources to the nodes (one for
	 * each font dictionary), forms drawn with Do through their own content and resources.
	 */
	private static void collect(ReportSink context, PdfElement page, List<Operation> ops, PdfResources resources, TextFontOperator current,
			RenderContext rc, Map<Object, FontUsageNode> nodes, int depth, ElementState state, List<BeginMarkedContentOperator> marked)
			throws PDFException {
		// The saved states belong to this content only. A Q without a matching q here leaves the
		// state as it is and never pops a state of the calling content.
		ArrayDeque<ElementState> saved = new ArrayDeque<ElementState>();
		for (Operation op : ops) {
			if (op instanceof SaveStateOperator) {
				// A copy is pushed, so later changes to state leave the saved one as it was.
				saved.push(state.copy());
			} else if (op instanceof RestoreStateOperator && !saved.isEmpty()) {
				state = saved.pop();
			} else if (op instanceof GraphicsStateOperation) {
				((GraphicsStateOperation) op).applyToState(state);
			}
			// The open BMC/BDC markings, innermost last; an EMC with nothing open is ignored.
			if (op instanceof BeginMarkedContentOperator) {
				marked.add((BeginMarkedContentOperator) op);
			} else if (op instanceof EndMarkedContentOperator && !marked.isEmpty()) {
				marked.remove(marked.size() - 1);
			}
			// Tf picks the font for the strings that follow. A Do of a Form XObject is walked
			// through the form's own content, but only to depth 16, so a form that draws itself
			// still ends.
			if (op instanceof TextFontOperator) {
				current = (TextFontOperator) op;
			} else if (op instanceof XObjectOperator && depth < 16 && ((XObjectOperator) op).getXObject() != null
					&& ((XObjectOperator) op).getXObject().getDictionary().get("Subtype") != null
					&& ((XObjectOperator) op).getXObject().getDictionary().get("Subtype").nameEquals("Form")) {
				XObjectDelegator form = ((XObjectOperator) op).getXObject();
				// The form's Matrix applies only inside the save and restore, so the boxes of its
				// text land in page space. The restore in finally gives the page back its
				// transform even if the walk throws.
				rc.saveState();
				try {
					rc.graphics.transform(form.getMatrix());
					// The form gets copies of the state and markings, so its changes stay inside
					// it. A Tf inside the form does not change current for the text after the Do.
					collect(context, page, form.getOperations(), form.getResources(), current, rc, nodes, depth + 1, state.copy(),
							new ArrayList<BeginMarkedContentOperator>(marked));
				} finally {
					rc.restoreState();
				}
				// This skips op.apply for the Do, since the recursion has already applied the
				// form's operations to rc.
				continue;
			} else if (op instanceof TextShowOperator && current != null && rc.getGraphicsState().textState.font != null) {
				// The font is looked up in the resources of the content the string is in, which
				// for text in a form are the form's own. A show before any Tf, or with no font in
				// rc's text state, is passed over.
				PdfObject dict = resources.getResource("Font", current.getFontName());
				// The key is the dictionary's reference, or the dictionary itself where it is
				// direct. One font dictionary named under several names, or in several forms, thus
				// gives one node.
				Object key = dict instanceof PdfDictionary && ((PdfDictionary) dict).getReference() != null ? ((PdfDictionary) dict).getReference() : dict;
				// A name missing from the resources gives no node. An entry that is not a
				// dictionary never gets a new node.
				FontUsageNode node = dict == null ? null : nodes.get(key);
				if (node == null && dict instanceof PdfDictionary) {
					node = new FontUsageNode(context, page, new DocFontResource(context.getDocument().document.getResourceManager(), (PdfDictionary) dict), current);
					nodes.put(key, node);
					// Only the first string shown with the font is kept, with its content list, a
					// copy of its state and the markings open around it.
					node.textOp = op;
					node.contents = ops;
					node.textState = state.copy();
					node.markings = new ArrayList<BeginMarkedContentOperator>(marked);
				}
				if (node != null) {
					TextShowOperator show = (TextShowOperator) op;
					// The string's box goes through rc's current transform, form matrices
					// included, before it joins the union. It is read before op.apply runs for the
					// string.
					node.add(show.getChars(), rc.graphics.getTransform().createTransformedShape(show.getBounds(rc)).getBounds2D());
					// The render mode is read in the text state the string is shown in.
					node.invisible &= rc.getGraphicsState().textState.renderMode == 3;
				}
			}
			// A runtime failure of one operator is logged and the walk goes on, so the fonts used
			// after it are still found.
			try {
				op.apply(rc);
			} catch (RuntimeException e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public PathRedaction getFontRedaction() {
		// This covers only the first string shown with the font; later strings are not part of it.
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
			// The markings open at the first string, outermost first.
			return markings;
		}
	}

	@Override
	public ColoredElement getColoredElement() {
		// The colours are those of the state at the first string.
		return new ColoredElement(getPageContext(), textState);
	}

	/**
	 * The page's content stream, whose resources the text's colours are looked up in.
	 */
	@Override
	public PageContext getPageContext() {
		return new PageContext() {
			public PdfResources getResources() {
				// Always the page's resources, even where the text sits in a form that has
				// resources of its own.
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

	/**
	 * Called by collect for every string shown with the font.
	 */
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
		// Each char becomes one byte, its low eight bits. The font then reads the byte sequence as
		// its codes.
		byte[] b = new byte[codes.length()];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) codes.charAt(i);
		}
		return font.getCodes(b);
	}

	@Override
	public boolean isInvisible() {
		return invisible;
	}

	@Override
	public Set<Integer> getUsedCids() {
		Set<Integer> cids = new HashSet<Integer>();
		for (char code : fontCodes()) {
			// For a CID font each code maps to its CID; for other fonts the code itself is added.
			// Repeats collapse in the set.
			cids.add(font instanceof CidFont ? ((CidFont) font).getCID(code) : code);
		}
		return cids;
	}

	/** True where a CID font shows CID 0, the .notdef glyph. */
	@Override
	public boolean usesNotdefGlyph() {
		// Only CID fonts count: a simple font that shows code 0 does not.
		return font instanceof CidFont && getUsedCids().contains(0);
	}

	/** True where an embedded font program has no outline (a Type 3 font no CharProc) for a code the text shows. */
	@Override
	public boolean hasMissingGlyphs() throws PDFException {
		// A font that is not embedded has no program to check, so this is always false.
		if (!font.isEmbedded()) {
			return false;
		}
		for (char code : fontCodes()) {
			// The check stops at the first code with no glyph.
			if (font instanceof Type3Font ? ((Type3Font) font).getCharProc(code) == null : font.getGlyphOutline(code) == null) {
				return true;
			}
		}
		return false;
	}
}
