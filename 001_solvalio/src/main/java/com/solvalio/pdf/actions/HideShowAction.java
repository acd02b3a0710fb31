package com.solvalio.pdf.actions;

import java.util.Vector;

/**
 * A Hide action: hides or shows form fields.
 */
public class HideShowAction extends Action {

	/**
	 * Both vectors are stored as passed, so later changes a caller makes to them change what the
	 * action targets.
	 */
	private final Vector fields;
	private final Vector fieldNames;
	/**
	 * A single flag covers every field in the action; one action cannot both hide some fields and
	 * show others.
	 */
	private final boolean hide;

	/**
	 * @param fields     the form fields the action targets when /T refers to them directly, or null
	 * @param fieldNames fully qualified names of the fields named in /T
	 * @param hide       true to hide, false to show (/H)
	 */
	public HideShowAction(Vector fields, Vector fieldNames, boolean hide) {
		this.fields = fields;
		this.fieldNames = fieldNames;
		this.hide = hide;
	}

	/** The fields the action refers to directly, or null when it names them (see getFieldNames). */
	public Vector getFields() {
		return fields;
	}

	public Vector getFieldNames() {
		return fieldNames;
	}

	public boolean isHide() {
		return hide;
	}

	@Override
	public String getActionTypeDesc() {
		return "Show/Hide Field";
	}
}
