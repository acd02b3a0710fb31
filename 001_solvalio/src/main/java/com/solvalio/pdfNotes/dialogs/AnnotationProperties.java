package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.annotations.comments.AnnotationHandles;
import com.solvalio.pdf.annotations.comments.AnnotationHandles.HandleType;
import com.solvalio.pdf.annotations.comments.EditableTextPane;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.TextEditComponent;
import com.solvalio.pdf.annotations.comments.TextStyles;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.PDFNotesBean;

import java.awt.Color;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Finds what the selected annotations (or the selected text) have in common, for the properties
 * toolbars: a property whose values differ is reported as mixed.
 */
public class AnnotationProperties {

	/**
	 * The text properties whose values differ within the editor's selection, or within its whole
	 * text when nothing is selected: "FontSize", "FontBold", "FontItalic", "Underline",
	 * "Strikethrough", {@link AnnotationHandles#FONT}, {@link AnnotationHandles#TEXT_COLOR} and
	 * {@link AnnotationHandles#ALIGNMENT}.
	 */
	public static Vector<Object> handlesOf(EditableTextPane editor) {
		StyledDocument doc = (StyledDocument) editor.getDocument();
		int start = editor.getSelectionStart();
		int end = editor.getSelectionEnd();
		// With no selection, the whole text is examined.
		if (start == end) {
			start = 0;
			end = doc.getLength();
		}
		Vector<Object> handles = new Vector<Object>();
		// The first run is the reference, and any property that differs from it at a later run is
		// marked.
		AttributeSet first = doc.getCharacterElement(start).getAttributes();
		AttributeSet firstPara = doc.getParagraphElement(start).getAttributes();
		// For an empty range the loop does not run and the result is empty.
		for (int pos = start; pos < end;) {
			javax.swing.text.Element run = doc.getCharacterElement(pos);
			compare(first, run.getAttributes(), handles);
			compareAlignment(firstPara, doc.getParagraphElement(pos).getAttributes(), handles);
			// pos + 1 keeps the loop moving even when a run ends at or before pos; for a run over
			// [0, 5), the next pos is 5.
			pos = Math.max(pos + 1, run.getEndOffset());
		}
		return handles;
	}

	/** The text properties that differ within or between the components' texts. */
	public static Vector<Object> handlesOfComponents(List<TextEditComponent> components) {
		Vector<Object> handles = new Vector<Object>();
		// The first run of the first component is the reference for all components.
		AttributeSet first = null, firstPara = null;
		for (TextEditComponent comp : components) {
			EditableTextPane pane = comp.getTextPane();
			StyledDocument doc = (StyledDocument) pane.getDocument();
			// <= includes the end position, so an empty text still gives one run to compare.
			for (int pos = 0; pos <= doc.getLength();) {
				javax.swing.text.Element run = doc.getCharacterElement(pos);
				if (first == null) {
					first = run.getAttributes();
					firstPara = doc.getParagraphElement(pos).getAttributes();
				}
				compare(first, run.getAttributes(), handles);
				compareAlignment(firstPara, doc.getParagraphElement(pos).getAttributes(), handles);
				pos = Math.max(pos + 1, run.getEndOffset());
			}
		}
		return handles;
	}

	private static void compare(AttributeSet a, AttributeSet b, Vector<Object> handles) {
		mark(handles, "FontSize", TextStyles.getFontSize(a) != TextStyles.getFontSize(b));
		mark(handles, "FontBold", StyleConstants.isBold(a) != StyleConstants.isBold(b));
		mark(handles, "FontItalic", StyleConstants.isItalic(a) != StyleConstants.isItalic(b));
		mark(handles, "Underline", StyleConstants.isUnderline(a) != StyleConstants.isUnderline(b));
		mark(handles, "Strikethrough", StyleConstants.isStrikeThrough(a) != StyleConstants.isStrikeThrough(b));
		mark(handles, AnnotationHandles.FONT, !ObjectUtils.sameString(StyleConstants.getFontFamily(a), StyleConstants.getFontFamily(b)));
		mark(handles, AnnotationHandles.TEXT_COLOR, !ObjectUtils.sameColor(StyleConstants.getForeground(a), StyleConstants.getForeground(b)));
	}

	private static void compareAlignment(AttributeSet a, AttributeSet b, Vector<Object> handles) {
		mark(handles, AnnotationHandles.ALIGNMENT, StyleConstants.getAlignment(a) != StyleConstants.getAlignment(b));
	}

	private static void mark(Vector<Object> handles, Object key, boolean differs) {
		// Each key is listed at most once.
		if (differs && !handles.contains(key)) {
			handles.add(key);
		}
	}

	/**
	 * Narrows the handle types to those every selected annotation offers, and puts into the table the
	 * value the annotations share for each of them: Boolean.FALSE where the values differ,
	 * Boolean.TRUE for a colour that is none. Also sets "AllWidgets" and "ContainsWidgets" (form
	 * fields among the selection), "PropLocked" and "PropUneditable".
	 * 
	 * @param textOnly collect only the text properties (font, text colour, alignment)
	 */
	public static void collectProperties(Vector<HandleType> intersecHandles, Hashtable<Object, Object> unisecProps,
			List<? extends AnnotationComponent2> selected, PDFNotesBean bean, boolean textOnly) {
		// With an empty selection, allWidgets is false and the handle types are left untouched.
		boolean allWidgets = !selected.isEmpty();
		boolean containsWidgets = false;
		boolean locked = false;
		boolean uneditable = false;
		for (AnnotationComponent2 comp : selected) {
			Annotation2 annot = comp.getAnnotation();
			// Only the handle types that every selected annotation offers are kept.
			intersecHandles.retainAll(annot.getHandleTypes());
			boolean widget = annot instanceof FormAnnotation;
			allWidgets &= widget;
			containsWidgets |= widget;
			locked |= annot.isLocked();
			uneditable |= annot.isReadOnly();
		}
		if (textOnly) {
			intersecHandles.remove(AnnotationHandles.BORDER_COLOR);
			intersecHandles.remove(AnnotationHandles.FILL_COLOR);
			intersecHandles.remove(AnnotationHandles.LINE_WIDTH);
			intersecHandles.remove(AnnotationHandles.ALPHA);
		}
		for (AnnotationComponent2 comp : selected) {
			Annotation2 annot = comp.getAnnotation();
			for (HandleType type : intersecHandles) {
				Object value = valueOf(annot, type);
				// Handle types with no value here are left out of the table.
				if (value == null) {
					continue;
				}
				// Entries already in the table take part in the comparison, so the caller must
				// clear these keys first.
				Object old = unisecProps.get(type);
				if (old == null) {
					unisecProps.put(type, value);
				} else if (!old.equals(value)) {
					unisecProps.put(type, Boolean.FALSE);
				}
			}
		}
		unisecProps.put("AllWidgets", Boolean.valueOf(allWidgets));
		unisecProps.put("ContainsWidgets", Boolean.valueOf(containsWidgets));
		unisecProps.put("PropLocked", Boolean.valueOf(locked));
		unisecProps.put("PropUneditable", Boolean.valueOf(uneditable));
	}

	/** The annotation's value of a property; a colour that is none is Boolean.TRUE. Null for other handles. */
	private static Object valueOf(Annotation2 annot, HandleType type) {
		switch (type) {
		case BORDER_COLOR:
			return colorValue(annot.getBorderColor());
		case FILL_COLOR:
			// A form field's fill is its background.
			return colorValue(annot instanceof FormAnnotation ? ((FormAnnotation) annot).getBackground() : annot.getInternalColor());
		case TEXT_COLOR:
			return colorValue(annot.getTextColor());
		case LINE_WIDTH:
			// The width is a Double and the opacity a Float, compared exactly by equals; a tiny
			// difference counts as mixed.
			return Double.valueOf(annot.getBorderWidth());
		case ALPHA:
			return Float.valueOf(annot.getOpacity());
		default:
			return null;
		}
	}

	private static Object colorValue(Color c) {
		return c == null ? Boolean.TRUE : c;
	}
}
