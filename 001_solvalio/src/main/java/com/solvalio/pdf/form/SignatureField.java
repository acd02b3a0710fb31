package com.solvalio.pdf.form;

import com.solvalio.pdf.PDFException;

/**
 * A signature field.
 */
public interface SignatureField extends FormField {

	boolean hasBeenSigned();

	/** Removes the signature value so the field can be signed again; true when there was one. */
	boolean clearSignature() throws PDFException;
}
