package com.solvalio.pdf.permissions;

/**
 * The user access permissions of the standard security handler: the /P value of an encryption
 * dictionary (bit positions as the PDF specification counts them, starting at 1).
 */
public class PasswordPermissions {

	/** Bit 10: extract text and graphics in support of accessibility. */
	private static final int EXTRACT_FOR_ACCESSIBILITY = 1 << 9;

	/** Bits that the handler requires to be set (7, 8 and 13 to 32); bits 1 and 2 are clear. */
	private static final int RESERVED_ONES = 0xFFFFF0C0;

	private final int flags;

	/**
	 * Permissions that allow everything.
	 */
	public PasswordPermissions() {
		// -1 sets every bit; bits 1 and 2 are then cleared, giving 0xFFFFFFFC.
		this(-1);
	}

	/**
	 * @param p the /P value; reserved bits are set or cleared as the specification demands
	 */
	public PasswordPermissions(int p) {
		// A p of 4 (print only) becomes 0xFFFFF0C4, which is -3900 as an int.
		flags = (p | RESERVED_ONES) & ~3;
	}

	/**
	 * @return the /P value to write in an encryption dictionary
	 */
	public int getFlags() {
		return flags;
	}

	public boolean isExtractTextGraphicsForAccessibilityAllowed() {
		return (flags & EXTRACT_FOR_ACCESSIBILITY) != 0;
	}
}
