/*
 * Integer entry field: its document is replaced with a DigitsOnlyDocument, a RangeInputVerifier
 * built from the start value, bounds and error text checks the entry, and the start value is shown
 * first. Gaining focus selects all text so typing replaces it; isInputValid runs the same verifier
 * on demand.
 */
package com.solvalio.annotation.editor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

@SuppressWarnings("serial")
public class RangeField extends JTextField {

	public RangeField(int startValue, int min, int max, int minDigits, String errText) {
		super(minDigits);

		initField(startValue, min, max, minDigits, errText);
	}

	private void initField(int startValue, int min, int max, int minDigits, String errText) {
		setDocument(new DigitsOnlyDocument(minDigits));

		setInputVerifier(new RangeInputVerifier(startValue, min, max, errText));
		setText(startValue + "");

		addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
			}

			@Override
			public void focusGained(FocusEvent e) {
				selectAll();
			}
		});
	}

	public boolean isInputValid() {
		return getInputVerifier().verify(this);
	}
}
