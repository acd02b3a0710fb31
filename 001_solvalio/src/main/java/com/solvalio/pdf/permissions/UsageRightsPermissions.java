package com.solvalio.pdf.permissions;

/**
 * The usage rights (UR/UR3) a document carries: edits other than those rights would invalidate
 * the usage rights signature.
 */
public class UsageRightsPermissions {

	private final boolean formRights;

	/**
	 * @param formRights true when the rights include filling in form fields
	 */
	public UsageRightsPermissions(boolean formRights) {
		this.formRights = formRights;
	}

	boolean restricts(int operation) {
		// Form filling is allowed only when the rights include it; content, page and field changes
		// are always restricted; annotations, printing and extraction never.
		switch (operation) {
		case AllPDFPermissions.FILL_FORM_FIELDS:
			return !formRights;
		case AllPDFPermissions.CHANGE_DOCUMENT:
		case AllPDFPermissions.ASSEMBLE_DOCUMENT:
		case AllPDFPermissions.CREATE_MODIFY_FIELDS:
			return true;
		default:
			return false;
		}
	}
}
