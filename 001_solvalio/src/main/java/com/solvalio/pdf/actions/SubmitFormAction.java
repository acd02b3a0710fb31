package com.solvalio.pdf.actions;

import java.util.List;

/**
 * A SubmitForm action: sends field values to a URL.
 */
public class SubmitFormAction extends Action {

	private final String submitURL;
	/**
	 * Null means all fields. With flags & 1 nonzero, the listed fields are excluded instead of
	 * sent.
	 */
	private List<?> fields;
	private final int flags;

	/**
	 * @param fields the fully qualified names of the fields to submit, or null for all
	 * @param flags  the /Flags bits (bit 1 Include/Exclude, bit 3 HTML form, bit 6 XFDF, ...)
	 */
	public SubmitFormAction(String submitURL, List<?> fields, int flags) {
		this.submitURL = submitURL;
		this.fields = fields;
		this.flags = flags;
	}

	public String getSubmitURL() {
		return submitURL;
	}

	public List getFields() {
		return fields;
	}

	/**
	 * Replaces the list but keeps the flags, so the include or exclude bit now applies to the new
	 * list.
	 */
	public void setFields(List fields) {
		this.fields = fields;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public String getActionTypeDesc() {
		return "Submit Form";
	}

	@Override
	public String toString() {
		return getActionTypeDesc() + ": " + submitURL;
	}
}
