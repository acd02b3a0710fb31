/*
 * Exposes an AcroForm to Rhino scripts as the "Doc" class, through the jsFunction_/jsGet_ naming
 * convention that ScriptableObject uses for class definition. Field lookups go through wrap, which
 * gives each form field one script object per Doc, set in the Doc's scope with the registered
 * "Field" prototype.
 */
package com.solvalio.pdf.javascript;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.ScriptableObject;

import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;

/**
 * The script object "doc" (also "this" of document scripts): gives scripts the form fields of the document.
 */
public class Doc extends ScriptableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null for the prototype instance, so getField returns null and numFields is 0.
	 */
	private AcroForm form;
	/**
	 * This cache keeps object identity in scripts: two lookups of the same field give the same
	 * object.
	 */
	private final Map<FormField, Field> fields = new HashMap<FormField, Field>();

	/** For the script engine, which makes the prototype of the class. */
	public Doc() {
	}

	Doc(AcroForm form) {
		this.form = form;
	}

	@Override
	public String getClassName() {
		return "Doc";
	}

	/** The field with the given fully qualified name, or null. */
	public Object jsFunction_getField(String name) {
		if (form == null) {
			return null;
		}
		FormField ff = form.getField(name);
		return ff == null ? null : wrap(ff);
	}

	public Integer jsGet_numFields() {
		return Integer.valueOf(form == null ? 0 : form.getFieldList().size());
	}

	/** The fully qualified name of the n-th field of the form. */
	public String jsFunction_getNthFieldName(int n) {
		// n must be from 0 to numFields − 1, and a form must be set; unlike the other members,
		// there is no null check here.
		return form.getFieldList().get(n).getFullFieldName();
	}

	/** The one script object of the given field, made on first use. */
	Field wrap(FormField ff) {
		Field f = fields.get(ff);
		if (f == null) {
			f = new Field(this, ff);
			f.setParentScope(getParentScope());
			// The "Field" prototype must already be defined in the parent scope for the wrapper to
			// have its script methods.
			f.setPrototype(ScriptableObject.getClassPrototype(getParentScope(), "Field"));
			fields.put(ff, f);
		}
		return f;
	}
}
