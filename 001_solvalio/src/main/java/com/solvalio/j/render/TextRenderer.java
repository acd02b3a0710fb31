package com.solvalio.j.render;

import com.solvalio.office.OfficeException;
import com.solvalio.pdf.PDFException;
import com.solvalio.conversion.data.DocumentSource;
import com.solvalio.drawing.model.PageResources;
import com.solvalio.drawing.model.StyledRun;
import com.solvalio.drawing.model.TextContent;
import com.solvalio.drawing.model.TextParagraph;
import com.solvalio.drawing.model.TextProperties;
import com.solvalio.drawing.model.TextSegments;
import com.solvalio.drawing.model.Transform;
import com.solvalio.convert.TextMeasurer;
import com.solvalio.document.DocumentResources;
import com.solvalio.j.model.TextNode;
import com.solvalio.text.layout.Alignment;
import com.solvalio.textflow.FlowMeasure;
import com.solvalio.textflow.FontSink;
import com.solvalio.textflow.LayoutBlock;
import com.solvalio.textflow.content.FlowResult;
import com.solvalio.textflow.content.ParagraphElement;
import com.solvalio.word.WordModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lays the text of a text shape out in the shape's bounds (less its insets) through the text-flow
 * layout: each paragraph's runs become attributed text ({@link AttributedText}), each piece a run
 * of a paragraph that {@link ParagraphElement} breaks into lines, and the lines of all paragraphs
 * fill one {@link FlowMeasure}, set at the top, middle or bottom of the bounds. Fonts are those of
 * the document, or the embedded fonts the sink has for them.
 */
public class TextRenderer {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private final TextNode node;
	private final DocumentSource document;
	private final FontSink sink;

	public TextRenderer(TextNode node, DocumentSource document, FontSink sink) {
		this.node = node;
		this.document = document;
		this.sink = sink;
	}

	/**
	 * No content, no transform or no size gives no blocks, so nothing is drawn.
	 */
	public List<LayoutBlock> layout() throws PDFException {
		TextContent content = node.getRun();
		Transform transform = node.getFont();
		if (content == null || transform == null || transform.getSize() == null) {
			return Collections.emptyList();
		}
		Point2D size = transform.getSize();
		Point2D offset = transform.getOffset() != null ? transform.getOffset() : new Point2D.Double();
		double[] insets = content.getInsets();
		// The width is kept at least 1 so lines still break when the insets are wider than the
		// shape; the height may go negative.
		float width = (float) Math.max(1, size.getX() - insets[0] - insets[2]);
		float height = (float) (size.getY() - insets[1] - insets[3]);
		FlowMeasure measure = new FlowMeasure(FRC, null);
		measure.setAvailableWidth(width);
		// The height is unbounded so every line is laid out; text taller than the box leaves
		// negative free space and, anchored middle or bottom, rises above the top inset.
		measure.setAvailableHeight(Float.MAX_VALUE);
		DocumentResources fonts = new SinkFonts();
		for (TextParagraph paragraph : content.getParagraphs()) {
			ParagraphElement element = new ParagraphElement(toParagraph(paragraph, content.getResources()), fonts);
			// A paragraph is laid out piece by piece until it is used up; a null pending result
			// ends it early.
			while (!element.isExhausted()) {
				FlowResult result;
				try {
					result = element.layout(measure).getPending();
				} catch (OfficeException e) {
					// Layout errors are rethrown as PDF errors with the same message.
					throw new PDFException(e.getMessage(), e);
				}
				if (result == null) {
					break;
				}
				measure.addResult(result);
			}
		}
		// With 100 pt of height and 60 pt of text, middle shifts the text 20 pt down and bottom 40
		// pt.
		float free = height - measure.getHeight();
		float shift = content.getVerticalAnchor() == TextContent.MIDDLE ? free / 2
				: content.getVerticalAnchor() == TextContent.BOTTOM ? free : 0;
		// The position is set only after layout, as the shift needs the laid-out height.
		measure.setX((float) (offset.getX() + insets[0]));
		measure.setStartY((float) (offset.getY() + insets[1] + shift));
		return Collections.<LayoutBlock>singletonList(measure);
	}

	/** A paragraph for the layout, its runs in the formats of the paragraph's attributed text. */
	private WordModel.Paragraph toParagraph(TextParagraph paragraph, PageResources resources) {
		WordModel.Paragraph p = new WordModel.Paragraph();
		// Any alignment other than center, right or justify is laid out left-aligned.
		p.alignment = paragraph.alignment == Alignment.CENTER ? WordModel.ALIGN_CENTER
				: paragraph.alignment == Alignment.RIGHT ? WordModel.ALIGN_RIGHT
						: paragraph.alignment == Alignment.JUSTIFY ? WordModel.ALIGN_JUSTIFY : WordModel.ALIGN_LEFT;
		p.indentLeft = paragraph.indentLeft;
		p.hanging = paragraph.hanging;
		p.mark = paragraph.bullet;
		p.spaceBefore = paragraph.spaceBefore;
		p.spaceAfter = paragraph.spaceAfter;
		Source source = new Source(paragraph.getProperties(), resources);
		for (StyledRun run : paragraph.getRuns()) {
			for (int i = 0; i < run.getText().getSegmentCount(); i++) {
				// One run per segment, so each line break becomes a run "\n" of its own.
				p.runs.add(toRun(new AttributedText(run, source, i).toAttributedString().getIterator()));
			}
		}
		if (p.runs.isEmpty()) {
			// an empty paragraph still takes the height of a line in its format
			WordModel.Run r = toRun(new AttributedText(new StyledRun(new TextSegments(" "), null), source, 0) //$NON-NLS-1$
					.toAttributedString().getIterator());
			// The space only yields the attributes; the run itself stays empty, so nothing visible
			// is drawn.
			p.runs.add(new WordModel.Run("", r.fontFamily, r.fontSize, r.bold, r.italic, r.underline, r.color)); //$NON-NLS-1$
		}
		return p;
	}

	/**
	 * Reads the whole text but the attributes of its first character only; with no size the run
	 * takes 18 pt.
	 */
	private static WordModel.Run toRun(AttributedCharacterIterator text) {
		StringBuilder b = new StringBuilder();
		for (char c = text.first(); c != AttributedCharacterIterator.DONE; c = text.next()) {
			b.append(c);
		}
		// Rewinds because getAttributes reads at the current index, which the loop left at the
		// end.
		text.first();
		Map<AttributedCharacterIterator.Attribute, Object> a = text.getAttributes();
		Object size = a.get(TextAttribute.SIZE);
		return new WordModel.Run(b.toString(), (String) a.get(TextAttribute.FAMILY),
				size instanceof Number ? ((Number) size).floatValue() : 18, TextAttribute.WEIGHT_BOLD.equals(a.get(TextAttribute.WEIGHT)),
				TextAttribute.POSTURE_OBLIQUE.equals(a.get(TextAttribute.POSTURE)),
				TextAttribute.UNDERLINE_ON.equals(a.get(TextAttribute.UNDERLINE)), (Color) a.get(TextAttribute.FOREGROUND));
	}

	/** The paragraph's properties with the page's theme. */
	private static class Source implements TextSource {
		private final TextProperties properties;
		private final PageResources resources;

		Source(TextProperties properties, PageResources resources) {
			this.properties = properties;
			// Null page resources become a new PageResources, so the theme getters never
			// dereference null.
			this.resources = resources != null ? resources : new PageResources();
		}

		@Override
		public TextProperties getTextProperties() {
			return properties;
		}

		@Override
		public Map<String, String> getThemeFonts() {
			return resources.getThemeFonts();
		}

		@Override
		public Map<String, Color> getThemeColors() {
			return resources.getThemeColors();
		}

		@Override
		public Map<String, String> getColorMap() {
			return resources.getColorMap();
		}
	}

	/** The document's fonts, each replaced by the embedded font the sink has for it. */
	private class SinkFonts implements DocumentResources {
		@Override
		public Font getFont(String family, int style, float size) {
			return sink.getFont(document.getFont(family, style, size));
		}

		@Override
		public TextMeasurer getMeasurer() {
			return document.getMeasurer();
		}
	}
}
