/*
 * Callbacks a listener receives when a field is entered and when it is exited.
 */
package com.solvalio.pdf.form.acroform;

public interface FieldEventListener {
	public void onFieldEnter();
	
	public void onFieldExit();
}
