package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.PdfPageContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Lays out rich text (an XHTML body, or plain text) in a text box and writes it into an appearance
 * stream in the standard fonts. The attributes given are the defaults of every paragraph (font,
 * size, colour, alignment, {@link #VALIGN_KEY}); the text's own styles win.
 * The view tree is a box of {@link ParagraphView}s whose rows hold {@link ElementSpan}s.
 */
public abstract class TextViewFactory implements ViewFactory {

	/**
	 * Identity transform with antialiasing and fractional metrics, so measurements do not depend
	 * on a screen.
	 */
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
	/**
	 * Must match the WinAnsiEncoding put on the fonts, since text bytes go into the stream in this
	 * charset.
	 */
	private static final Charset WIN_ANSI = Charset.forName("windows-1252");

	/** Attribute key of the vertical alignment of the text in its box: "top", "middle" or "bottom". */
	public static final String VALIGN_KEY = "text-valign";

	protected final AttributeSet attributes;
	private String fontResourceName;
	/** Resource names of the standard fonts added to the form, by base font. */
	private final Map<String, String> fontResources = new HashMap<String, String>();

	protected TextViewFactory(AttributeSet attributes) {
		// Null is treated as no defaults.
		this.attributes = attributes == null ? SimpleAttributeSet.EMPTY : attributes;
	}

	/** @return true when lines wrap at the width of the text box */
	protected abstract boolean isWrapping();

	/** @return the vertical alignment ("top", "middle", "bottom") where the attributes set none */
	protected abstract String getDefaultVerticalAlign();

	@Override
	public View create(Element elem) {
		String kind = elem.getName();
		if (AbstractDocument.ContentElementName.equals(kind))
			return new ElementSpan(elem);
		if (AbstractDocument.ParagraphElementName.equals(kind))
			return new ParagraphView(elem, isWrapping());
		return new BoxView(elem, View.Y_AXIS);
	}

	/**
	 * Lays out the text at the width of textBounds. The view returned holds one child a paragraph,
	 * each holding one child a line.
	 */
	public View buildView(IPDFDocument document, String text, Rectangle2D bounds, Rectangle2D textBounds, XfaContext context) {
		DefaultStyledDocument doc = new DefaultStyledDocument();
		try {
			// Rich text is parsed from UTF-8 bytes. A read failure is logged and layout goes on
			// with whatever reached the document.
			if (RichTextUtil.isRichText(text))
				RichTextUtil.read(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), doc, 0);
			else
				doc.insertString(0, text == null ? "" : text, null);
		} catch (IOException | BadLocationException e) {
			ErrorLogger.log(e);
		}
		// With replace false, the defaults are merged into each paragraph. Run styles from the
		// text still sit above them.
		doc.setParagraphAttributes(0, doc.getLength(), attributes, false);

		RootView root = new RootView(doc.getDefaultRootElement());
		// At least 1, so a box without width still lays out.
		float width = (float) Math.max(1, textBounds.getWidth());
		// Laid out first at an unbounded height, then shrunk to the height the text needs.
		root.setSize(width, Short.MAX_VALUE);
		root.setSize(width, root.getPreferredSpan(View.Y_AXIS));
		return root;
	}

	/**
	 * Draws the text laid out in textBounds into the form of g (appearance space, y up), clipped to
	 * bounds; the fonts it uses are added to the form's resources.
	 */
	public void render(PdfPageContext g, String text, Rectangle2D bounds, Rectangle2D textBounds, XfaContext context) {
		View root = buildView(null, text, bounds, textBounds, context);
		float height = root.getPreferredSpan(View.Y_AXIS);
		// Negative when the text overflows. Then "middle" lifts the text by half the overflow, and
		// the clip cuts it. Box 100, text 40, middle: top is maxY minus 30.
		double free = textBounds.getHeight() - height;
		Object valign = attributes.getAttribute(VALIGN_KEY);
		if (valign == null)
			valign = getDefaultVerticalAlign();
		// Appearance space has y up, so layout offsets are subtracted from the top.
		double top = textBounds.getMaxY();
		if ("middle".equals(valign))
			top -= free / 2;
		else if ("bottom".equals(valign))
			top -= free;

		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// "re W n" sets the clip without painting. q and Q keep the clip from reaching later
		// content.
		ascii(content, "q\n" + n(bounds.getX()) + " " + n(bounds.getY()) + " " + n(bounds.getWidth()) + " " + n(bounds.getHeight())
				+ " re W n\n");
		writeView(g, content, root, new Rectangle(0, 0, (int) Math.ceil(textBounds.getWidth()), (int) Math.ceil(height)),
				textBounds.getX(), top);
		ascii(content, "Q\n");
		g.getContentStream().appendContent(content.toByteArray());
	}

	/** Same as {@link #render}. */
	public void drawText(PdfPageContext g, String text, Rectangle2D bounds, Rectangle2D textBounds, XfaContext context) {
		render(g, text, bounds, textBounds, context);
	}

	/** The font resource of the first text drawn, or null when none was drawn. */
	public String getFontResourceName() {
		return fontResourceName;
	}

	private void writeView(PdfPageContext g, ByteArrayOutputStream content, View v, Shape alloc, double x0, double top) {
		if (v instanceof ElementSpan) {
			writeSpan(g, content, (ElementSpan) v, alloc.getBounds(), x0, top);
			return;
		}
		for (int i = 0; i < v.getViewCount(); i++) {
			Shape a = v.getChildAllocation(i, alloc);
			if (a != null)
				writeView(g, content, v.getView(i), a, x0, top);
		}
	}

	private void writeSpan(PdfPageContext g, ByteArrayOutputStream content, ElementSpan span, Rectangle r, double x0, double top) {
		// Line breaks are dropped because each line is its own row. A span holding only a break
		// writes nothing.
		String text = span.getText(span.getStartOffset(), span.getEndOffset()).toString().replace("\n", "");
		if (text.isEmpty())
			return;
		AttributeSet a = span.getAttributes();
		String resource = addFontResource(g, getStandardFont(a));
		if (resource == null)
			return;
		// The first font actually drawn is recorded.
		if (fontResourceName == null)
			fontResourceName = resource;
		float size = TextStyles.getFontSize(a);
		Color c = StyleConstants.getForeground(a);
		// PDF colour components run 0 to 1, e.g. 255 gives 1.
		String rg = n(c.getRed() / 255.0) + " " + n(c.getGreen() / 255.0) + " " + n(c.getBlue() / 255.0) + " rg\n";
		double x = x0 + r.x;
		// Td places the baseline, so the ascent is subtracted from the row's top.
		double y = top - r.y - span.getFont().getLineMetrics(text, FRC).getAscent();

		ascii(content, "BT\n" + rg + "/" + resource + " " + n(size) + " Tf\n" + n(x) + " " + n(y) + " Td\n(");
		// Escaped for a literal string and written between the parentheses as raw bytes.
		byte[] bytes = PdfString.encode(text.getBytes(WIN_ANSI), true, false);
		content.write(bytes, 0, bytes.length);
		ascii(content, ") Tj\nET\n");
		if (StyleConstants.isUnderline(a))
			ascii(content, rg + n(x) + " " + n(y - size * 0.12) + " " + n(r.width) + " " + n(size * 0.05) + " re f\n");
		if (StyleConstants.isStrikeThrough(a))
			ascii(content, rg + n(x) + " " + n(y + size * 0.25) + " " + n(r.width) + " " + n(size * 0.05) + " re f\n");
	}

	/** Adds the standard font to the form's resources once; returns its name there, or null. */
	private String addFontResource(PdfPageContext g, String baseFont) {
		// Cached by base font, so each font is added to the form once per factory.
		String name = fontResources.get(baseFont);
		if (name == null) {
			PdfDictionary f = new PdfDictionary();
			f.put("Type", new PdfName("Font"));
			f.put("Subtype", new PdfName("Type1"));
			f.put("BaseFont", new PdfName(baseFont));
			// Symbol and ZapfDingbats keep their own built-in encodings.
			if (!baseFont.equals("Symbol") && !baseFont.equals("ZapfDingbats"))
				f.put("Encoding", new PdfName("WinAnsiEncoding"));
			try {
				name = g.addFontResource(f);
			} catch (PDFException e) {
				ErrorLogger.log(e);
				// A failure is not cached, so the next span tries again.
				return null;
			}
			fontResources.put(baseFont, name);
		}
		return name;
	}

	/**
	 * The standard font that stands for the family and style of the attributes (its base font
	 * name); Helvetica where they name no family.
	 */
	static String getStandardFont(AttributeSet a) {
		Object f = a.getAttribute(StyleConstants.FontFamily);
		String family = f == null ? "helvetica" : f.toString().toLowerCase(Locale.ROOT);
		// Index into the tables below: 0 plain, 1 bold, 2 italic, 3 both.
		int style = (StyleConstants.isBold(a) ? 1 : 0) + (StyleConstants.isItalic(a) ? 2 : 0);
		// The order matters. "sans-serif" is not Times because it contains "sans", and "Liberation
		// Mono" becomes Courier.
		if (family.contains("symbol"))
			return "Symbol";
		if (family.contains("zapf") || family.contains("dingbat"))
			return "ZapfDingbats";
		if (family.contains("courier") || family.contains("mono"))
			return new String[] { "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique" }[style];
		if (family.contains("times") || (family.contains("serif") && !family.contains("sans")))
			return new String[] { "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic" }[style];
		return new String[] { "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique" }[style];
	}

	/** The Java font the text of the attributes is measured in: the logical font of its standard font. */
	static Font getJavaFont(AttributeSet a) {
		String base = getStandardFont(a);
		// Symbol is measured as serif, the nearest logical font.
		String family = base.startsWith("Times") || base.equals("Symbol") ? Font.SERIF
				: base.startsWith("Courier") ? Font.MONOSPACED : Font.SANS_SERIF;
		int style = (StyleConstants.isBold(a) ? Font.BOLD : 0) | (StyleConstants.isItalic(a) ? Font.ITALIC : 0);
		// Built at size 1, then derived with a float, so a fractional size is kept.
		return new Font(family, style, 1).deriveFont(TextStyles.getFontSize(a));
	}

	private static String n(double v) {
		return PdfNumber.format(v);
	}

	private static void ascii(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}

	/** The top of the view tree: a box of paragraphs made by this factory. */
	private class RootView extends BoxView {

		RootView(Element elem) {
			super(elem, View.Y_AXIS);
			// A root has no parent to get a factory from, so its paragraphs are made by this
			// factory directly.
			loadChildren(TextViewFactory.this);
		}

		@Override
		public ViewFactory getViewFactory() {
			return TextViewFactory.this;
		}
	}
}
