package com.solvalio.annotation.editor;

import com.solvalio.pdf.util.ObjectUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * A combo box that allows only percentages to be entered and selected.
 */
public class PercentComboBox extends JComboBox {
	/**
	 * Number formatter
	 */
	private Format formatter;

	/**
	 * Editable so the user can type a value. Normalisation happens only when the editor loses
	 * focus.
	 */
	public PercentComboBox() {
		super();
		this.setEditable(true);
		// Locale-free and without grouping, so the dot that toString writes back is read again as
		// the decimal mark.
		formatter = NumberFormat.getInstance(Locale.ROOT);
		((NumberFormat) formatter).setGroupingUsed(false);
		((JTextComponent) this.getEditor().getEditorComponent()).addFocusListener(new PercentFocusListener());
	}

	class PercentFocusListener implements FocusListener {
		/**
		 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusGained(FocusEvent arg0) {
			//Method is required to implement FocusListener interface
		}

		/**
		 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		@Override
		public void focusLost(FocusEvent arg0) {
			String itemStr = null;
			String formatted = null;

			Object item = getEditor().getItem();
			if (item != null) {
				//Get the item
				itemStr = getEditor().getItem().toString();
			}
			
			if (ObjectUtils.isEmpty(getEditor().getItem().toString())) {
				// Empty text becomes "0", with no percent sign, unlike every other branch.
				setSelectedItem(String.valueOf(0));
			} else {
				try {
					if (itemStr.endsWith("%")) { //$NON-NLS-1$
						// result unused; the parser stops at the trailing percent sign anyway
						itemStr.substring(0, itemStr.length() - 1);
					}
					// NumberFormat parses leading digits and stops at "%": "12.5%" gives 12.5 and
					// selects "12.5%". Text with no leading number throws and resets to "0%".
					formatted = formatter.parseObject(itemStr).toString();
					// Negative values are clamped to "0%".
					if (Double.parseDouble(formatted) < 0) {
						setSelectedItem(String.valueOf(0) + "%"); //$NON-NLS-1$
					} else {
						setSelectedItem(formatted + "%"); //$NON-NLS-1$
					}
				} catch (Exception e) {
					setSelectedItem(String.valueOf(0) + "%"); //$NON-NLS-1$
				} 
			}
		}
	}
}
