/*
 * Checks PDF/UA checkpoint 26 by reading the document's encryption state and its permissions. A
 * document with no encryption state passes silently, while an encrypted one whose permissions
 * disallow extracting text and graphics for accessibility gets exactly one failed record. Records
 * flow through addFailure, reportResult and createRecord into the context's result log, and each
 * record carries this shared rule instance as its cause.
 */
package com.solvalio.cb.ua.security;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

/**
 * 26. The document's security settings must allow content extraction of text and graphics
 * for accessibility.
 */
public class SecurityPermissionsRule extends PreflightCheck implements Visitable, PDFUA_Rule {

	private static final SecurityPermissionsRule INSTANCE = new SecurityPermissionsRule();

	public static SecurityPermissionsRule getInstance() {
		return INSTANCE;
	}

	@Override
	public void check(ValidationContext vctx) throws PDFException, PreflightException {
		PdfRenderState state = vctx.getDocument().documentAccess.getEncryption();
		// A null state means the document has no encryption, so the permission is not consulted
		// and nothing is logged.
		if (state != null && !state.getPermissions().isExtractTextGraphicsForAccessibilityAllowed()) {
			addFailure("The file's security settings do not allow content extraction of text and graphics in support of accessibility to users with disabilities or for other purposes.", vctx);
		}
	}
	
	protected void addFailure(String message, ValidationContext vctx) {
		reportResult(message, vctx, false);
	}
	
	protected void reportResult(String message, ValidationContext vctx, boolean passed){
		vctx.getResultLog().add(createRecord(message, vctx, passed));
	}
	
	protected ResultRecord createRecord(String message, ValidationContext vctx, boolean passed){
		// The record takes getCheckId, not getName, so the log shows the longer checkpoint label.
		return new PdfUaResultRecord(getCheckId(), message, -1, null, passed, this);
	}
	
	@Override
	public String getCheckId() {
		// Differs from getName, which returns the shorter label that getDescription also uses.
		return "PDF/UA Matterhorn Checkpoint 26: Security Permissions";
	}

	@Override
	public String getName() {
		return "PDF/UA Security Permissions";
	}
	
	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);	
	}


	/**
	 * True only for records whose cause equals this rule, which holds for records built by
	 * createRecord.
	 */
	@Override
	public boolean matches(PDFUA_ResultRecord result) {
		return equals(result.getCause());
	}


	@Override
	public String getDescription() {
		return getName();
	}

}
