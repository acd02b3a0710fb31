package com.solvalio.pdf.permissions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.objects.PdfDictionary;

import org.junit.Test;

/**
 * The permissions a document grants, as ViewerGraphicsContext.getPDFPermissions joins them: the
 * password permissions of the encryption the document is opened with, then certification, usage
 * rights and signatures.
 */
public class DocumentPermissionsTest {

	/**
	 * The same ID builds and opens the encrypt dictionary. The keys depend on it.
	 */
	private static final byte[] ID = "0123456789abcdef".getBytes();

	/** /P with everything allowed but printing (bit 3). */
	private static final int NO_PRINT = ~(1 << 2);

	private static PasswordPermissions open(PdfDictionary encrypt, final String password) throws Exception {
		PdfRenderState state = new PdfRenderState(encrypt, null, ID, new IPassword() {
			@Override
			public String[] getPasswords() {
				return new String[] { password };
			}
		});
		return state.getPasswordPermissions();
	}

	@Test
	public void theUserPasswordGetsOnlyThePermissionsTheDocumentGrants() throws Exception {
		// /P is what the user password gets. The owner password gets every permission regardless.
		PdfDictionary encrypt = new PdfRenderState("owner", "user", new PasswordPermissions(NO_PRINT), ID,
				PdfRenderState.AES_128).getEncryptDictionary();

		// null: no certification and no usage rights apply.
		AllPDFPermissions asUser = new AllPDFPermissions(open(encrypt, "user"), null, null, new SignaturePermissions(true, false));
		assertFalse(asUser.isPrintAllowed(true));
		assertTrue(asUser.isChangeDocumentAllowed(true));
		assertTrue(asUser.isAssembleDocumentAllowed(true));

		AllPDFPermissions asOwner = new AllPDFPermissions(open(encrypt, "owner"), null, null, new SignaturePermissions(true, false));
		assertTrue(asOwner.isPrintAllowed(true));
	}

	@Test
	public void aCertifiedDocumentAllowsOnlyTheChangesItsSignaturePermits() {
		// P 2: filling in forms and signing only
		AllPDFPermissions perms = new AllPDFPermissions(new PasswordPermissions(), new DocMDPPermissions(2), null,
				new SignaturePermissions(true, true));
		assertTrue(perms.isFillFormFieldsAllowed(true));
		assertFalse(perms.isModifyAnnotsAllowed(true));
		assertFalse(perms.isAssembleDocumentAllowed(true));
		// A restriction reports where it comes from: here the certification, not the password.
		assertTrue(perms.getAssembleDocumentRestrictions(true).isRestrictedByDocMDPPermissions());
		assertFalse(perms.getAssembleDocumentRestrictions(true).isRestrictedByPasswordPermissions());
		// the password permissions alone allow it
		assertTrue(perms.isAssembleDocumentAllowed(false));
	}
}
