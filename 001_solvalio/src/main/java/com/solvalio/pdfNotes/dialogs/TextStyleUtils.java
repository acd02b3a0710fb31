package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.util.ObjectUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Compares the text style of several edited annotations, so a properties dialog can show the styles
 * they disagree on as mixed.
 */
public class TextStyleUtils {

	/**
	 * The names of the text properties (font size, bold, italic, font family, underline, strikethrough,
	 * text colour, horizontal and vertical alignment) whose values at the start of the text differ between
	 * the panes; empty for fewer than two panes.
	 */
	public static Vector<String> getDifferingKeys(Vector<? extends TextEditComponent> panes) {
		// Each key is added at most once, in the order first found.
		Vector<String> keys = new Vector<String>();
		Map<String, Object> first = null;
		for (TextEditComponent pane : panes) {
			Map<String, Object> style = styleOf(pane.getTextPane().getDocument());
			// The first pane is the reference; every later pane is compared with it only, so zero
			// or one pane gives no keys.
			if (first == null) {
				first = style;
				continue;
			}
			for (Map.Entry<String, Object> e : style.entrySet()) {
				if (!keys.contains(e.getKey()) && !ObjectUtils.areEqual(e.getValue(), first.get(e.getKey()))) {
					keys.add(e.getKey());
				}
			}
		}
		return keys;
	}

	private static Map<String, Object> styleOf(Document doc) {
		// Only the character at the start of the text counts; styles further on are ignored. The
		// document must be a StyledDocument, or the cast fails.
		AttributeSet a = ((StyledDocument) doc).getCharacterElement(doc.getStartPosition().getOffset()).getAttributes();
		// LinkedHashMap keeps the keys in this order, which is the order of the result.
		Map<String, Object> style = new LinkedHashMap<String, Object>();
		style.put("FontSize", TextStyles.getFontSize(a)); //$NON-NLS-1$
		style.put("FontBold", StyleConstants.isBold(a)); //$NON-NLS-1$
		style.put("FontItalic", StyleConstants.isItalic(a)); //$NON-NLS-1$
		style.put(AnnotationHandles.fontFamilyKey, StyleConstants.getFontFamily(a));
		style.put("Underline", StyleConstants.isUnderline(a)); //$NON-NLS-1$
		style.put("Strikethrough", StyleConstants.isStrikeThrough(a)); //$NON-NLS-1$
		style.put(AnnotationHandles.textColorKey, StyleConstants.getForeground(a));
		style.put(AnnotationHandles.alignHorizKey, StyleConstants.getAlignment(a));
		// The vertical alignment is a document property, not a character attribute; it is null
		// when the document has none.
		style.put(AnnotationHandles.alignVertKey, doc.getProperty("text-valign")); //$NON-NLS-1$
		return style;
	}
}
