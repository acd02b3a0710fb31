/*
 * A java.awt.Font that stands for one styled span of a text view. It splits the span into text
 * runs by matching its offsets against the document's font runs. The constructor fixes size, style
 * and transform from the attribute set and collects the runs and their text. It then locates the
 * span among the laid-out views to set the start and end flags and the run index. Callers read
 * these afterwards, and getLayout builds a FontLayout from this object on first request.
 */
package com.solvalio.pdf.resources.cache;

import com.solvalio.pdf.annotations.comments.FontRunDocument;
import com.solvalio.pdf.annotations.comments.FontRunDocument.FontRun;
import com.solvalio.pdf.annotations.comments.ParagraphView;
import com.solvalio.pdf.annotations.comments.ElementSpan;
import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.util.DebugUtil;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

public class FontRunView extends Font {

	private float baseSize;
	private int baseStyle;
	private AffineTransform baseTransform;

	private boolean atStart = false;
	private boolean atEnd = false;
	private int runIndex = 0;

	private String text;
	private ElementSpan view;
	private FontLayout layout = null;
	private List<TextRun> runs;

	public FontRunView(FontRunDocument document, ElementSpan view, AttributeSet attr) {
		super(StyleConstants.getFontFamily(attr),
				DebugUtil.getStyle(StyleConstants.isBold(attr), StyleConstants.isItalic(attr)),
				(int) TextStyles.getFontSize(attr));

		// pointSize is Font's protected float field. Setting it keeps a fractional size that the
		// int constructor argument dropped; for example, 10.5 was passed as 10 and is restored to
		// 10.5.
		pointSize = TextStyles.getFontSize(attr);

		// Captured after pointSize is set, so baseSize keeps the fraction; the overridden getters
		// below return these copies instead of Font's own state.
		baseSize = super.getSize2D();
		baseStyle = super.getStyle();
		baseTransform = super.getTransform();

		int start = view.getStartOffset();
		int end = view.getEndOffset();
		int max = view.getDocument().getLength();

		this.view = view;
		runs = new LinkedList<TextRun>();
		text = "";

		List<FontRun> original = document.getFontRuns();
		if (original != null) {

			int i = 0;
			// offPrior and offCur give each font run's range on a running offset that adds up run
			// lengths from 0, not the run's own start and end fields.
			int offCur = 0;
			FontReference fontLast = null;
			Iterator<FontRun> runi = original.iterator();
			// Each pass takes only the run containing start, then moves start to that run's end.
			// Example: a span from 5 to 12 over runs of lengths 4, 6 and 10 gives ranges 0–4, 4–10
			// and 10–20. The second run yields text 5–10 and start becomes 10; the third yields
			// 10–12 and start becomes 20, ending the loop.
			while (runi.hasNext() && start < end) {
				FontRun fr = runi.next();

				int offPrior = offCur;
				offCur = offPrior + (fr.end - fr.start);

				if (start >= offPrior && start < offCur) {
					int i0 = Math.max(start, offPrior);
					int i1 = offCur;
					if (end < offCur)
						i1 = end;

					// A BadLocationException leaves the text empty, so that run adds nothing and
					// start does not advance.
					String at = "";
					try {
						at = document.getText(i0, i1 - i0);
					} catch (BadLocationException e) {
					}
					if (!at.isEmpty()) {
						text += at;

						// A run whose font stays null is still kept, which makes hasOutline and
						// isEmbedded return false.
						FontReference av = fr.font;
						if (av == null) {
							// a lone newline past the document end takes the font of the previous run
							if (text.equals("\n") && end > max) {
								av = fontLast;
							}
						}

						runs.add(new TextRun(at, av));
						start = offCur;
					}
				}
				// Tracks the latest run that had a font, including runs before the span, so the
				// lone-newline case above can use it.
				if (fr.font != null) {
					fontLast = fr.font;
				}
			}
		}

		locateRun();
	}

	/** Whether each run has a font found for it, so its glyphs are drawn as outlines. */
	public boolean hasOutline() {
		// An empty run list gives true.
		for (TextRun run : runs) {
			if (run.getFontReference() == null) {
				return false;
			}
		}
		return true;
	}

	/** Whether each run is shown in a font of the document that carries its font program. */
	public boolean isEmbedded() {
		for (TextRun run : runs) {
			FontReference font = run.getFontReference();
			// A PDFException while reading the font program counts as not embedded.
			try {
				if (font == null || !font.isDocFont() || font.getDocFont().getProgram() == null) {
					return false;
				}
			} catch (com.solvalio.pdf.PDFException e) {
				return false;
			}
		}
		return true;
	}

	public List<TextRun> getRuns() {
		return runs;
	}

	public String getText() {
		return text;
	}

	public ElementSpan getView2() {
		return view;
	}

	public float getSize2D() {
		return baseSize;
	}

	public int getStyle() {
		return baseStyle;
	}

	public AffineTransform getTransform() {
		return baseTransform;
	}

	/**
	 * Built on the first call and reused afterwards.
	 */
	public FontLayout getLayout() {
		if (layout == null) {
			layout = new FontLayout(this);
		}
		return layout;
	}

	public boolean isAtStart() {
		return atStart;
	}

	public boolean isAtEnd() {
		return atEnd;
	}

	public int getRunIndex() {
		return runIndex;
	}

	/**
	 * index is the position found for the span in the count kept by the search, -1 if not found,
	 * and total is that count. viewIndex is the paragraph holding the span and viewCount the
	 * number of paragraphs.
	 */
	class LayoutInfo {
		int index = -1;
		int total;

		int viewIndex;
		int viewCount;

		boolean isFirst() {
			if (index == 0) {
				return true;
			}
			return false;
		}

		/**
		 * Needs both the final counted child and the final paragraph.
		 */
		boolean isLast() {
			if (index == total - 1 && viewIndex == viewCount - 1) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Tries the row-based search first and falls back to the content-view search. If neither finds
	 * the span, runIndex is -1 and atStart and atEnd stay false.
	 */
	private void locateRun() {
		LayoutInfo info = locateInParent();
		if (info.index == -1)
			info = locateInDocument();

		runIndex = info.index;
		if (info.index == -1)
			return;

		atStart = info.isFirst();
		atEnd = info.isLast();
	}

	/**
	 * Climbs two parents to a ParagraphView, then one more to the paragraph container; the casts
	 * throw ClassCastException on any other shape. Children of each paragraph's content view are
	 * numbered one after another across paragraphs, and index is the span's number.
	 */
	private LayoutInfo locateInDocument() {

		LayoutInfo info = new LayoutInfo();

		View root = view.getParent().getParent();
		root = ((ParagraphView) root).getParent();
		info.viewCount = root.getViewCount();

		int me = 0;
		for (int i = 0; i < info.viewCount; i++) {
			ParagraphView vpara = (ParagraphView) root.getView(i);
			int count = vpara.getContentView().getViewCount();

			for (int k = 0; k < count; k++) {

				View vb = vpara.getContentView().getView(k);
				if (vb.equals(view)) {
					info.index = me;
					info.viewIndex = i;
				}

				vb.toString();
				me++;
			}
		}
		info.total = me;

		return info;
	}

	/**
	 * Looks for the span one level deeper, among the children of each paragraph child, while me
	 * counts those paragraph children. Example: paragraphs with 2 and 3 children, with the span
	 * under the first child of the second, give index 2, total 5 and viewIndex 1.
	 */
	private LayoutInfo locateInParent() {

		LayoutInfo info = new LayoutInfo();

		View root = view.getParent().getParent();
		root = ((ParagraphView) root).getParent();
		info.viewCount = root.getViewCount();

		int me = 0;
		for (int i = 0; i < info.viewCount; i++) {
			View vpara = root.getView(i);
			int count = vpara.getViewCount();
			for (int k = 0; k < count; k++) {
				View vb = vpara.getView(k);

				// look for this view among the children of each row
				int otherSpans = vb.getViewCount();
				for (int z = 0; z < otherSpans; z++) {
					View vr = vb.getView(z);
					if (vr.equals(view)) {
						info.index = me;
						info.viewIndex = i;
					}

				}

				me++;
			}
		}
		info.total = me;

		return info;
	}
}
