package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.util.ContentBuilder;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.StandardFont;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Writes plain text as content operators of a form: line by line from the top of the text area,
 * in the standard font of the attributes' family and style (WinAnsiEncoding), size and colour.
 */
public class ContentWriter {
	/**
	 * Text bytes are taken in windows-1252, to match WinAnsiEncoding. getBytes writes '?' for any
	 * character the charset lacks.
	 */
	private static final Charset WIN_ANSI = Charset.forName("windows-1252"); //$NON-NLS-1$
	private final AttributeSet attributes;

	public ContentWriter(AttributeSet attributes) {
		this.attributes = attributes;
	}

	/**
	 * @param textRect the area the lines start at the top left of
	 * @param bounds the area the text is clipped to
	 */
	public void write(ContentBuilder builder, String text, Rectangle2D textRect, Rectangle2D bounds, XfaContext context) {
		// The typed text's own attributes override those given to the constructor.
		AttributeSet attributes = styleOf(context);
		float size = TextStyles.getFontSize(attributes);
		// A size of zero or less falls back to 12 points.
		if (size <= 0) {
			size = 12;
		}
		StandardFont font = standardFont(attributes);
		String fontName = builder.addFont(font.createFontDictionary());
		Color color = StyleConstants.getForeground(attributes);
		// Baselines lie 1.2 × size apart, so 12-point text gets 14.4 points.
		double leading = size * 1.2;

		// q and Q keep the clip out of the content that follows; "re W n" clips without painting.
		builder.append("q"); //$NON-NLS-1$
		builder.append(num(bounds.getX()) + " " + num(bounds.getY()) + " " + num(bounds.getWidth()) + " " + num(bounds.getHeight()) + " re W n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		builder.append("BT"); //$NON-NLS-1$
		builder.append("/" + fontName + " " + num(size) + " Tf"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		float[] rgb = color.getRGBColorComponents(null);
		builder.append(num(rgb[0]) + " " + num(rgb[1]) + " " + num(rgb[2]) + " rg"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		builder.append(num(leading) + " TL"); //$NON-NLS-1$
		// the first baseline lies one font size below the top of the area
		builder.append(num(textRect.getMinX()) + " " + num(textRect.getMaxY() - size) + " Td"); //$NON-NLS-1$ //$NON-NLS-2$
		// \r\n, \r and \n all end a line. The limit -1 keeps trailing empty lines, so "a\n" writes
		// two lines.
		String[] lines = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				// T* moves down by the TL leading set above.
				builder.append("T*"); //$NON-NLS-1$
			}
			builder.append(literal(lines[i]) + " Tj"); //$NON-NLS-1$
		}
		builder.append("ET"); //$NON-NLS-1$
		builder.append("Q"); //$NON-NLS-1$
	}

	/** The standard font of the family, bold and italic (Helvetica where the family has none). */
	private static StandardFont standardFont(AttributeSet attributes) {
		String family = StyleConstants.getFontFamily(attributes);
		boolean bold = StyleConstants.isBold(attributes);
		boolean italic = StyleConstants.isItalic(attributes);
		// The style goes after a comma in the name looked up, as in "Times,Bold".
		String style = bold && italic ? ",BoldItalic" : bold ? ",Bold" : italic ? ",Italic" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		StandardFont font = family == null ? null : FontLookup.findStandardFont(family + style);
		return font != null ? font : FontLookup.getStandardFont("Helvetica"); //$NON-NLS-1$
	}

	/**
	 * The attributes the text is written in: those given, with those the text has in the editor
	 * it was typed in (its first character's) over them.
	 */
	private AttributeSet styleOf(XfaContext context) {
		if (context instanceof JTextComponent && ((JTextComponent) context).getDocument() instanceof StyledDocument) {
			StyledDocument doc = (StyledDocument) ((JTextComponent) context).getDocument();
			if (doc.getLength() > 0) {
				SimpleAttributeSet merged = new SimpleAttributeSet(this.attributes);
				merged.addAttributes(doc.getCharacterElement(0).getAttributes());
				return merged;
			}
		}
		return this.attributes;
	}

	private static String literal(String s) {
		StringBuilder sb = new StringBuilder("("); //$NON-NLS-1$
		for (byte b : s.getBytes(WIN_ANSI)) {
			// & 0xff turns the signed byte into 0..255.
			int c = b & 0xff;
			if (c == '(' || c == ')' || c == '\\') {
				sb.append('\\').append((char) c);
			} else if (c < 32 || c > 126) {
				// Bytes outside printable ASCII go out as three octal digits: byte 233 becomes
				// \351.
				sb.append('\\').append(String.format(Locale.ROOT, "%03o", c)); //$NON-NLS-1$
			} else {
				sb.append((char) c);
			}
		}
		return sb.append(')').toString();
	}

	private static String num(double v) {
		// The number keeps three decimals, and trailing zeros and a bare point are cut: 1.500
		// becomes "1.5" and 100.000 becomes "100".
		return String.format(Locale.ROOT, "%.3f", v).replaceAll("\\.?0+$", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
