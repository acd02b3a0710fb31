package com.solvalio.pdf.actions;

import java.util.List;

/**
 * A ResetForm action: sets fields back to their default values.
 */
public class ResetForm extends Action {

	/**
	 * Null means all fields. When flags & 1 is nonzero, the listed fields are the ones left
	 * untouched.
	 */
	private List<?> fields;
	private final int flags;

	/**
	 * @param fields the fully qualified names of the fields, or null for all fields
	 * @param flags  the /Flags bits; bit 1 set means reset all fields except those named
	 */
	public ResetForm(List<?> fields, int flags) {
		this.fields = fields;
		this.flags = flags;
	}

	public List getFields() {
		return fields;
	}

	/**
	 * Replaces the list but leaves flags alone, so the exclude bit still applies to the new list.
	 */
	public void setFields(List fields) {
		this.fields = fields;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public String getActionTypeDesc() {
		return "Reset Form";
	}
}
