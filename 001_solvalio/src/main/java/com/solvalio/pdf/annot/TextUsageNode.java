package com.solvalio.pdf.annot;

import com.solvalio.cb.conversion.PdfElement;
import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.g.checks.CheckNode;
import com.solvalio.cb.g.checks.CheckVisitor;
import com.solvalio.cb.g.checks.ReportSinkDelegate;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.redaction.elements.ContentElement;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.TextRunContent;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.edit.color.ColoredElement;
import com.solvalio.pdfProcess.edit.redaction.PathRedaction;
import com.solvalio.pdfProcess.redaction.TextContent;
import com.solvalio.pdfProcess.text.fonts.FontEntry;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.preflight.model.checks.FontUsage;

import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The font usage of one text run on a page: the font it shows with and the codes it shows.
 */
public class TextUsageNode extends ReportSinkDelegate implements FontUsage {
	private final AnnotationPageNode page;
	private final TextContent text;

	public TextUsageNode(AnnotationPageNode page, TextContent text) {
		super(page);
		this.page = page;
		this.text = text;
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
	public PdfFont getFontObject() {
		return text.getFontResource();
	}

	/**
	 * The font dictionary the run's font was read from; null for a font that is not an indirect
	 * object.
	 */
	@Override
	public PdfDictionary getFontDictionary() throws PDFException {
		PdfObject o = getFontObject().getReference() == null ? null : getFontObject().getReference().resolve();
		return o instanceof PdfDictionary ? (PdfDictionary) o : null;
	}

	@Override
	public PathRedaction getFontRedaction() {
		return new PathRedaction(text.getPdfObject(), text.getGraphicsState(), Collections.singletonList(text.getPdfObject()));
	}

	/** The font rules walk runs outside the marked-content tree, so a run carries no markings. */
	@Override
	public ContentElement getContentRoot() {
		return new ContentElement() {
		};
	}

	@Override
	public ColoredElement getColoredElement() {
		return new ColoredElement(getPageContext(), text.getGraphicsState());
	}

	@Override
	public PageContext getPageContext() {
		return new PageContext() {
			public PdfResources getResources() {
				return getPageInfo().resources;
			}

			public PdfaContext getDocument() {
				return TextUsageNode.this.getDocument();
			}

			public ResultsReport getResultLog() {
				return TextUsageNode.this.getResultLog();
			}

			public PdfElement getPageInfo() {
				return TextUsageNode.this.getPageInfo();
			}
		};
	}

	@Override
	public DocFontResource getFontResource() {
		try {
			PdfDictionary dictionary = getFontDictionary();
			return new DocFontResource(getFontObject(), dictionary == null ? new PdfDictionary() : dictionary);
		} catch (PDFException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public FontEntry getFontEntry() {
		return new FontEntry(getFontObject(), null, codes());
	}

	@Override
	public Set<Integer> getUsedCids() {
		Set<Integer> cids = new HashSet<Integer>();
		for (char code : codes()) {
			cids.add(getFontObject() instanceof CidFont ? ((CidFont) getFontObject()).getCID(code) : code);
		}
		return cids;
	}

	@Override
	public PdfElement getPageInfo() {
		return page.getPageInfo();
	}

	@Override
	public Rectangle2D getLocation() {
		return text.getBounds();
	}

	/** The codes the run shows, read through its font. */
	private char[] codes() {
		Operation op = text.getPdfObject();
		char[] chars = op instanceof TextShowOperator ? ((TextShowOperator) op).getChars()
				: op instanceof TextRunContent ? ((TextRunContent) op).getText() : new char[0];
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		return getFontObject().getCodes(bytes);
	}

	/** True where a CID font shows CID 0, the .notdef glyph. */
	@Override
	public boolean usesNotdefGlyph() {
		if (getFontObject() instanceof CidFont) {
			for (char code : codes()) {
				if (((CidFont) getFontObject()).getCID(code) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** True where an embedded font program has no outline for a code the run shows. */
	@Override
	public boolean hasMissingGlyphs() {
		if (getFontObject().isEmbedded()) {
			for (char code : codes()) {
				if (getFontObject().getGlyphOutline(code) == null) {
					return true;
				}
			}
		}
		return false;
	}
}
