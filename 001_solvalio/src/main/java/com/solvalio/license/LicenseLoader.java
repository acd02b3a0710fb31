package com.solvalio.license;

import com.solvalio.pdf.LicenseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a licence file. It reads the licence and accepts none (no licence is valid), so the
 * products stay in demo mode.
 */
public class LicenseLoader {

	public static void load(InputStream in) throws LicenseException {
		try {
			// The content is read in full but not checked; the method always throws.
			in.readAllBytes();
		} catch (IOException e) {
			throw new LicenseException("The licence could not be read: " + e.getMessage()); //$NON-NLS-1$
		}
		throw new LicenseException("The licence is not valid."); //$NON-NLS-1$
	}

	/**
	 * A missing or unreadable file throws IOException; a readable one still ends in
	 * LicenseException.
	 */
	public static void load(String fileName) throws LicenseException, IOException {
		try (InputStream in = new FileInputStream(fileName)) {
			in.readAllBytes();
		}
		throw new LicenseException("The licence is not valid: " + fileName); //$NON-NLS-1$
	}
}
