/*
 * Accepts integer text within an inclusive range; otherwise it restores the last accepted value
 * and reports an error message.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class RangeInputVerifier extends InputVerifier {

	private int minValue;
	private int maxValue;
	private int lastValidValue;
	private String errorMessage;
	
	public RangeInputVerifier(int defaultValue, int minValue, int maxValue, String errorMessage){
		this.lastValidValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public boolean verify(JComponent input) {

		if (input instanceof JTextComponent){
			String text = ((JTextComponent)input).getText();
			
			// Empty text passes unchanged and leaves lastValidValue as it was.
			if (!ObjectUtils.isEmpty((Object) text)){
				int value = Integer.parseInt(text);
				
				// With a range of 0 to 100 and 50 last accepted, typing 150 resets the text to
				// "50" and returns false, which keeps focus in the field.
				if (value >= minValue && value <= maxValue){
					lastValidValue = value;
				}else{
					((JTextComponent)input).setText(lastValidValue+"");
					
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							ErrorDialog.showError(null, errorMessage);
						}
					});
					
					return false;
				}
			}
		}

		return true;
	}
}
