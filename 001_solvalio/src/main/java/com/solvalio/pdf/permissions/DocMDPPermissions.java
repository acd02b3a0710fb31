package com.solvalio.pdf.permissions;

/**
 * The changes a certification signature allows (the P value of its DocMDP transform): 1 none,
 * 2 filling in forms and signing, 3 also annotations.
 */
public class DocMDPPermissions {

	private final int p;

	public DocMDPPermissions(int p) {
		// Any other P is rejected here, so restricts only ever sees 1, 2 or 3.
		if (p < 1 || p > 3) {
			throw new IllegalArgumentException("DocMDP P must be 1, 2 or 3: " + p);
		}
		this.p = p;
	}

	boolean restricts(int operation) {
		switch (operation) {
		case AllPDFPermissions.FILL_FORM_FIELDS:
			// P 2 and 3 allow form filling, P 3 alone allows annotations; printing and extraction
			// are never restricted by a certification.
			return p < 2;
		case AllPDFPermissions.MODIFY_ANNOTS:
			return p < 3;
		case AllPDFPermissions.PRINT:
		case AllPDFPermissions.EXTRACT_TEXT_GRAPHICS:
			return false;
		default:
			// changing content, assembling pages and creating fields break a certification
			return true;
		}
	}
}
