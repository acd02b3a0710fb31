package com.solvalio.pdf.javascript;

import java.awt.Color;
import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.form.FormField;

/**
 * The script object for a form field, as doc.getField(name) returns it.
 */
public class Field extends ScriptableObject {

	private static final long serialVersionUID = 1L;

	private Doc doc;
	private FormField field;
	private Color textColor;

	/** For the script engine, which makes the prototype of the class. */
	public Field() {
	}

	Field(Doc doc, FormField field) {
		this.doc = doc;
		this.field = field;
	}

	@Override
	public String getClassName() {
		return "Field";
	}

	/** The fully qualified field name. */
	public String jsGet_name() {
		return field.getFullFieldName();
	}

	/**
	 * The field value; a value that is a number in script syntax is given as a number, so that scripts can
	 * compute with it.
	 */
	public Object jsGet_value() {
		String value = field.getValue();
		// Blank or whitespace-only text stays text, because script number conversion reads it as 0
		// and an empty field would then read as 0.
		if (value != null && value.trim().length() > 0) {
			double d = Context.toNumber(value);
			// Text that is not a number in script syntax, such as "abc", converts to NaN and is
			// returned unchanged as a string.
			if (!Double.isNaN(d)) {
				return Double.valueOf(d);
			}
		}
		return value;
	}

	public void jsSet_value(Object value) {
		try {
			field.setValue(QJSUtil.toString(value));
		} catch (PDFException e) {
			throw Context.reportRuntimeError(e.getMessage());
		}
	}

	public boolean jsGet_readonly() {
		return field.isReadOnly();
	}

	public void jsSet_readonly(Boolean readonly) {
		field.setReadOnly(readonly.booleanValue());
	}

	public Object jsGet_textColor() {
		return textColor;
	}

	/**
	 * Sets the text colour of the field's widgets, given as a Java colour or as a script colour array
	 * (["G", g], ["RGB", r, g, b], ["CMYK", c, m, y, k]).
	 */
	public void jsSet_textColor(Object color) {
		textColor = toColor(color);
		// An unrecognised colour leaves the widgets as they are, but textColor is still replaced,
		// so the getter then returns null.
		if (textColor == null) {
			return;
		}
		// Every widget of the field gets the colour, so all its appearances on the pages match.
		Vector<Widget> widgets = field.getWidgets();
		if (widgets != null) {
			for (Widget w : widgets) {
				w.setTextColor(textColor);
			}
		}
	}

	private static Color toColor(Object color) {
		if (color instanceof Color) {
			return (Color) color;
		}
		if (!(color instanceof NativeArray)) {
			return null;
		}
		Object[] a = ((NativeArray) color).toArray();
		if (a.length == 0) {
			return null;
		}
		String space = Context.toString(a[0]);
		float[] c = new float[a.length - 1];
		for (int i = 1; i < a.length; i++) {
			// Components are clamped to 0..1 because Color's float constructor rejects values
			// outside that range; ["RGB", 2, -1, 0.5] gives 1, 0, 0.5.
			c[i - 1] = Math.max(0f, Math.min(1f, (float) Context.toNumber(a[i])));
		}
		// A space name with too few components, or an unknown name, falls through to null.
		if ("G".equals(space) && c.length >= 1) {
			return new Color(c[0], c[0], c[0]);
		}
		if ("RGB".equals(space) && c.length >= 3) {
			return new Color(c[0], c[1], c[2]);
		}
		if ("CMYK".equals(space) && c.length >= 4) {
			// Each channel is (1 - ink) * (1 - black); ["CMYK", 0, 0.5, 1, 0.2] gives 0.8, 0.4, 0.
			return new Color((1 - c[0]) * (1 - c[3]), (1 - c[1]) * (1 - c[3]), (1 - c[2]) * (1 - c[3]));
		}
		return null;
	}

	/** The terminal fields under this field, or this field alone when it has no kids. */
	public Field[] jsFunction_getArray() {
		Vector<FormField> terminals = new Vector<FormField>();
		collectTerminals(field, terminals);
		Field[] result = new Field[terminals.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = doc.wrap(terminals.get(i));
		}
		return result;
	}

	/**
	 * Depth-first in kid order, so the array lists terminals in tree order; a field with an empty
	 * kids list counts as a terminal.
	 */
	private static void collectTerminals(FormField f, Vector<FormField> out) {
		Vector<FormField> kids = f.getKids();
		if (kids == null || kids.isEmpty()) {
			out.add(f);
			return;
		}
		for (FormField kid : kids) {
			collectTerminals(kid, out);
		}
	}
}
