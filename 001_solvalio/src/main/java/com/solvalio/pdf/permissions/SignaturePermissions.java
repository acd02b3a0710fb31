package com.solvalio.pdf.permissions;

/**
 * Restrictions that come from the signatures of a document's form: once a signature field is
 * signed, changing the content, the pages or the fields would invalidate it.
 */
public class SignaturePermissions {

	/**
	 * What PermissionChecks.hasEditableAcroForm answers: the form carries a signed signature. Form
	 * filling stays allowed then; only certification (DocMDP) restricts it.
	 */
	private final boolean editableForm;
	private final boolean signed;

	public SignaturePermissions(boolean editableForm, boolean signed) {
		this.editableForm = editableForm;
		this.signed = signed;
	}

	/**
	 * Only changing the content, assembling pages and creating fields are restricted, and only
	 * once signed; filling forms, annotating, printing and extracting never are.
	 */
	boolean restricts(int operation) {
		switch (operation) {
		case AllPDFPermissions.CHANGE_DOCUMENT:
		case AllPDFPermissions.ASSEMBLE_DOCUMENT:
		case AllPDFPermissions.CREATE_MODIFY_FIELDS:
			return signed;
		default:
			return false;
		}
	}
}
