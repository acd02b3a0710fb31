/*
 * Restricts a Swing text document to decimal digits up to a fixed total length; each insert is
 * checked as a whole and is either added unchanged or dropped.
 */
package com.solvalio.annotation.editor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DigitsOnlyDocument extends PlainDocument {

	static final String DIGITS = "0123456789"; //$NON-NLS-1$
	private int maxLength;
	
	public DigitsOnlyDocument(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		
		// With maxLength 4 and "12" already held, inserting "345" gives 5 > 4 and is dropped
		// entirely, while inserting "34" is accepted.
		if (fitsMaxLength(str) && isDigitsOnly(str)){
			super.insertString(offset, str, attr);
		}
	}

	private boolean fitsMaxLength(String str) {
		if (str != null){
			if (getLength() + str.length() <= maxLength){
				return true;
			}else{
				return false;
			}
		}
		
		return true;
	}
	
	private boolean isDigitsOnly(String str){

		if (str != null){
			char[] chars = str.toCharArray();

			for (int i = 0; i < chars.length; i++){
				if (DIGITS.indexOf(chars[i]) == -1){
					return false;
				}
			}

			return true;
		}

		return true;
	}
}
