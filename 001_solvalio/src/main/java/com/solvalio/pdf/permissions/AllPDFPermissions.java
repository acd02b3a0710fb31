package com.solvalio.pdf.permissions;

/**
 * The permissions in force on a document: the password permissions (/P of the encryption), the
 * certification (DocMDP), the usage rights and the signatures. An operation is allowed when none
 * of them restricts it.
 */
public class AllPDFPermissions {

	/**
	 * Operation codes shared by the permission classes of this package; each restricts method
	 * switches on them.
	 */
	static final int PRINT = 0;
	static final int CHANGE_DOCUMENT = 1;
	static final int EXTRACT_TEXT_GRAPHICS = 2;
	static final int MODIFY_ANNOTS = 3;
	static final int FILL_FORM_FIELDS = 4;
	static final int CREATE_MODIFY_FIELDS = 5;
	static final int ASSEMBLE_DOCUMENT = 6;

	// bits of /P (bit 1 is the lowest)
	private static final int P_PRINT = 1 << 2;
	/**
	 * P_PRINT above is /P bit 3; these are bit 4 (modify), 5 (extract), 6 (annotations), 9 (fill
	 * forms) and 11 (assemble).
	 */
	private static final int P_MODIFY = 1 << 3;
	private static final int P_EXTRACT = 1 << 4;
	private static final int P_ANNOTS = 1 << 5;
	private static final int P_FILL_FORMS = 1 << 8;
	private static final int P_ASSEMBLE = 1 << 10;

	private final PasswordPermissions password;
	private final DocMDPPermissions docMDP;
	private final UsageRightsPermissions usageRights;
	private final SignaturePermissions signatures;

	/**
	 * Any argument may be null when the document has no such permissions.
	 */
	public AllPDFPermissions(PasswordPermissions password, DocMDPPermissions docMDP, UsageRightsPermissions usageRights,
			SignaturePermissions signatures) {
		this.password = password;
		this.docMDP = docMDP;
		this.usageRights = usageRights;
		this.signatures = signatures;
	}

	/**
	 * @param all true to count the certification, usage rights and signatures as well as the
	 *            password permissions; false for the password permissions alone
	 */
	public boolean isPrintAllowed(boolean all) {
		return !getRestrictions(PRINT, all).isRestricted();
	}

	public boolean isChangeDocumentAllowed(boolean all) {
		return !getRestrictions(CHANGE_DOCUMENT, all).isRestricted();
	}

	public boolean isExtractTextGraphicsAllowed(boolean all) {
		return !getRestrictions(EXTRACT_TEXT_GRAPHICS, all).isRestricted();
	}

	public boolean isModifyAnnotsAllowed(boolean all) {
		return !getRestrictions(MODIFY_ANNOTS, all).isRestricted();
	}

	public boolean isFillFormFieldsAllowed(boolean all) {
		return !getRestrictions(FILL_FORM_FIELDS, all).isRestricted();
	}

	public boolean isCreateModifyFieldsAllowed(boolean all) {
		return !getRestrictions(CREATE_MODIFY_FIELDS, all).isRestricted();
	}

	public boolean isAssembleDocumentAllowed(boolean all) {
		return !getRestrictions(ASSEMBLE_DOCUMENT, all).isRestricted();
	}

	public Restrictions getChangeDocumentRestrictions(boolean all) {
		return getRestrictions(CHANGE_DOCUMENT, all);
	}

	public Restrictions getModifyAnnotsRestrictions(boolean all) {
		return getRestrictions(MODIFY_ANNOTS, all);
	}

	public Restrictions getFillFormFieldsRestrictions(boolean all) {
		return getRestrictions(FILL_FORM_FIELDS, all);
	}

	public Restrictions getAssembleDocumentRestrictions(boolean all) {
		return getRestrictions(ASSEMBLE_DOCUMENT, all);
	}

	private Restrictions getRestrictions(int operation, boolean all) {
		// The password restriction counts whatever all is; the other three count only when all is
		// true. A null source never restricts.
		return new Restrictions(password != null && !passwordAllows(password.getFlags(), operation),
				all && docMDP != null && docMDP.restricts(operation),
				all && usageRights != null && usageRights.restricts(operation),
				all && signatures != null && signatures.restricts(operation));
	}

	private static boolean passwordAllows(int p, int operation) {
		switch (operation) {
		case PRINT:
			return (p & P_PRINT) != 0;
		case CHANGE_DOCUMENT:
			return (p & P_MODIFY) != 0;
		case EXTRACT_TEXT_GRAPHICS:
			return (p & P_EXTRACT) != 0;
		case MODIFY_ANNOTS:
			return (p & P_ANNOTS) != 0;
		case FILL_FORM_FIELDS:
			// Form filling is allowed by either bit 6 or bit 9; a /P with bit 9 set and bit 6
			// clear still allows it.
			return (p & (P_ANNOTS | P_FILL_FORMS)) != 0;
		case CREATE_MODIFY_FIELDS:
			// Creating or changing fields needs both bit 4 and bit 6.
			return (p & P_MODIFY) != 0 && (p & P_ANNOTS) != 0;
		case ASSEMBLE_DOCUMENT:
			// Assembly is allowed by bit 4 alone or by bit 11 alone.
			return (p & (P_MODIFY | P_ASSEMBLE)) != 0;
		default:
			// An unknown operation is never restricted by the password.
			return true;
		}
	}
}
