package com.solvalio.pdf.permissions;

/**
 * Which kinds of permissions restrict one operation on a document.
 */
public class Restrictions {

	private final boolean byPassword;
	private final boolean byDocMDP;
	private final boolean byUsageRights;
	private final boolean bySignature;

	/**
	 * Each flag says whether that kind of permission on its own restricts the operation;
	 * AllPDFPermissions.getRestrictions fills them in.
	 */
	public Restrictions(boolean byPassword, boolean byDocMDP, boolean byUsageRights, boolean bySignature) {
		this.byPassword = byPassword;
		this.byDocMDP = byDocMDP;
		this.byUsageRights = byUsageRights;
		this.bySignature = bySignature;
	}

	public boolean isRestrictedByPasswordPermissions() {
		return byPassword;
	}

	public boolean isRestrictedByDocMDPPermissions() {
		return byDocMDP;
	}

	public boolean isRestrictedByUsageRightsPermissions() {
		return byUsageRights;
	}

	/** @return true when any kind of permission restricts the operation */
	public boolean isRestricted() {
		// The signature flag has no getter of its own and shows only through this method.
		return byPassword || byDocMDP || byUsageRights || bySignature;
	}
}
