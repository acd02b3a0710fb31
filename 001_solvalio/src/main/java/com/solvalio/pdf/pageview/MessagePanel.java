/*
 * Builds a panel that shows a message as an HTML label, with newlines turned into br tags, above a
 * check box whose selection means the dialog should not be shown again. When the text holds a
 * link, a single click opens the first href target in a browser and shows an error dialog if that
 * fails.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessagePanel extends JPanel {
	private JCheckBox checkBox;

	public MessagePanel(String message) {
		this(message, null);
	}

	public MessagePanel(String message, String checkBoxText) {
		super(new net.miginfocom.swing.MigLayout());

		// The check box is created lazily with a default text from the string bundle; a given text
		// replaces it.
		if (checkBoxText != null)
			getCheckBox().setText(checkBoxText);

		final JLabel label = new JLabel("<html>" + message.replaceAll("\n", "<br>") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$

		add(label, "wrap"); //$NON-NLS-1$
		add(getCheckBox(), "align left"); //$NON-NLS-1$

		if (label.getText().contains("<a href")) {
			label.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 1) {
						// Adding 9, the length of <a href=", puts the index on the URL's first
						// character, and the substring ends at the next quote, so <a href="x">
						// yields x.
						int anchorIndex = label.getText().indexOf("<a href=\"") + 9; //$NON-NLS-1$

						try {
							ScaleProvider.openBrowser(label.getText().substring(anchorIndex,
									label.getText().indexOf("\"", anchorIndex))); //$NON-NLS-1$
						} catch (Exception ex) {
							ErrorDialog.show(MessagePanel.this.getParent(), label.getText().substring(anchorIndex,
											label.getText().indexOf("\"", anchorIndex)), ex.getMessage(), ex); //$NON-NLS-1$
						}
					}
				}

				/**
				 * Shows the hand cursor while the pointer is over the label.
				 */
				@Override
				public void mouseEntered(MouseEvent e) {
					label.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(MouseEvent e) {
					label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
		}

	}

	public JCheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = new JCheckBox(ColorSpaces.strings.getString("DontShowDialogAgain")); //$NON-NLS-1$
		}
		return checkBox;
	}

	public boolean shouldShowAgain() {
		return !getCheckBox().isSelected();
	}
}
