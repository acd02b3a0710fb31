package com.solvalio.office;

import com.solvalio.pdf.permissions.PasswordPermissions;

/**
 * Password, permission and encryption settings passed to encrypted saves; a null value means that
 * item is not set.
 */
public class PDFSecuritySettings {

	private String permissionsPassword = null;
	private String openPassword = null;
	private PasswordPermissions permissions = null;
	private int encryptType = 0;

	/**
	 * upw sets the permissions password and opw sets the open password. No check is made that the
	 * encryptType value is valid.
	 */
	public PDFSecuritySettings(String upw, String opw, PasswordPermissions permissions, int encryptType) {
		this.permissionsPassword = upw;
		this.openPassword = opw;
		this.permissions = permissions;
		this.encryptType = encryptType;
	}
	
	/**
	 * @param permissions_password
	 *            the permissions_password to set
	 */
	public void setPermissionsPassword(String permissions_password) {
		this.permissionsPassword = permissions_password;
	}

	/**
	 * @return the permissions_password
	 */
	public String getPermissionsPassword() {
		return permissionsPassword;
	}

	/**
	 * @param doc_open_password
	 *            the doc_open_password to set
	 */
	public void setOpenPassword(String doc_open_password) {
		this.openPassword = doc_open_password;
	}

	/**
	 * @return the doc_open_password
	 */
	public String getOpenPassword() {
		return openPassword;
	}

	/**
	 * @param permissions
	 *            the permissions to set
	 */
	public void setPermissions(PasswordPermissions permissions) {
		this.permissions = permissions;
	}

	/**
	 * @return the permissions
	 */
	public PasswordPermissions getPermissions() {
		return permissions;
	}
	
	/**
	 * Sets what encryption to use when encrypting the PDF file.
	 * 
	 * @param encryptType
	 */
	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}
	
	/**
	 * @return the type of encryption used
	 */
	public int getEncryptType() {
		return encryptType;
	}
}
