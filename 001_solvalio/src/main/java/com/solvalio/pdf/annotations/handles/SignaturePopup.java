/*
 * Opens a dialog that describes a signature form field and reacts to its buttons. show finds the
 * owning frame, builds the dialog and fills its text pane with HTML built from the field. It then
 * wires the close button, and the show-signature button only when the static annotation tree is
 * set, before packing and showing the dialog. That static tree is shared by every popup, so it
 * must be set before show for the second button to appear.
 */
package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.SignatureValidity;
import com.solvalio.pdf.form.acroform.SignatureFormField;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdfViewer.panels.annotationtree.AnnotationTree;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SignaturePopup implements ActionListener {
	private TextFieldContext dialog;
	private Frame frame;
	private SignatureFormField formField;

	public static AnnotationTree viewerPanel = null;
	
	public static void setViewerPanel(AnnotationTree viewerPanel) {
		SignaturePopup.viewerPanel = viewerPanel;
	}
	
	/**
	 * The fields are assigned before this object is added as a button listener, because
	 * actionPerformed reads dialog, frame and formField.
	 */
	public void show(JComponent comp, int dispX, int dispY, SignatureFormField field)
	{
		frame = findFrame(comp);
		dialog = new TextFieldContext(frame);
		dialog.setLocation(comp.getLocationOnScreen().x + dispX, comp.getLocationOnScreen().y + dispY);
		 
		formField = field;

		populateSignature(field);

		dialog.getCloseButton().addActionListener(this);

		if (viewerPanel == null)
		{
			dialog.getShowSignatureButton().setVisible(false);
		}
		else
		{
			dialog.getShowSignatureButton().addActionListener(this);
		}
	
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				dialog.getCloseButton().grabFocus();
			}
		});

		dialog.pack();
		
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
	
	/**
	 * Returns null when the component has no window or its window is not a Frame, such as a
	 * dialog; the dialog is then built with that null.
	 */
	private Frame findFrame(JComponent comp) {
		java.awt.Window win = SwingUtilities.windowForComponent(comp);
		if (win != null && win instanceof Frame) {
			return (Frame) win;
		}

		return null;
	}

	private void populateSignature(SignatureFormField field) {				
		// An unsigned field gets a localized notice, a disabled show-signature button and a 300 by
		// 100 scroll area times the display scale, for example 450 by 150 at scale 1.5.
		if (!field.hasBeenSigned()) {
			int fontSize = (int) ScaleProvider.scaleFontSize(new JLabel().getFont().getSize(), 8);
			dialog.getTextPane().setText("<html><body style=\"font-family: Sans-serif; font-size:" + fontSize + "px;\">"
					+ ColorSpaces.messages.getString("SignatureFieldHasNotBeenSigned") + "</body></html>");
			dialog.getShowSignatureButton().setEnabled(false);
			dialog.getScrollPane().setPreferredSize(new Dimension((int) (300 * ScaleProvider.getScale()), (int) (100 * ScaleProvider.getScale())));
		} else {
			SignatureValidity sv = field.getSignatureStatus().getValidity();
		
			dialog.getIconLabel().setIcon(sv.getLargeIcon());
			
			int fontSize = (int) ScaleProvider.scaleFontSize(new JLabel().getFont().getSize(), 8);
			
			// A signed field gets its validity icon and text, with newlines turned into breaks.
			// Then comes a two-column table of signer, hash algorithm if present, date, reason,
			// location and contact info.
			StringBuffer text = new StringBuffer("<html><body style=\"font-family: Sans-serif; font-size:"
					+ fontSize + "px;\">");
			text.append(sv.getValidityText().replace("\n", "<br/>"));			
			text.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			// String.valueOf turns a null signer into the text null. Angle brackets are escaped so
			// that names display literally instead of as markup.
			appendRow(text, ColorSpaces.messages.getString("Signer") + ":",
					String.valueOf(field.getSignerName()).replace("<", "&lt;").replace(">", "&gt;"));

			if (field.getHashAlgorithm() != null) {
				appendRow(text, ColorSpaces.messages.getString("HashAlgorithm") + ":", field.getHashAlgorithm());
			}

			if (field.getSignDateTime() != null) {
				// Uses the medium date style with the long time style in the default locale; a
				// missing date shows the word null.
				appendRow(text, ColorSpaces.messages.getString("Date") + ":",
						DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(field.getSignDateTime()));
			} else {
				appendRow(text, ColorSpaces.messages.getString("Date") + ":", "null");
			}

			appendRow(text, ColorSpaces.messages.getString("Reason") + ":",
					orNotAvailable(field.getSignReason()).replace("<", "&lt;").replace(">", "&gt;"));
			appendRow(text, ColorSpaces.messages.getString("Location") + ":",
					orNotAvailable(field.getSignLocation()).replace("<", "&lt;").replace(">", "&gt;"));
			appendRow(text, ColorSpaces.messages.getString("ContactInformation") + ":",
					orNotAvailable(field.getSignContactInfo()).replace("<", "&lt;").replace(">", "&gt;"));

			text.append("</table>");
			text.append("</body></html>");
			dialog.getTextPane().setText(text.toString());
			// Moves the caret to the start so the scroll view opens at the top of the text.
			dialog.getTextPane().getCaret().setDot(0);
		}
	}

	private void appendRow(StringBuffer text, String name, String value) {
		text.append("<tr><td nowrap>" + name + "</td><td nowrap>" + value + "</td></tr>");
	}

	/**
	 * A missing value becomes the localized not-available text in angle brackets, which the
	 * callers' escaping shows as literal brackets.
	 */
	private String orNotAvailable(String loc) {
		if (loc == null) {
			return "<" + ColorSpaces.messages.getString("NotAvailable") + ">";
		}

		return loc;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dialog.getCloseButton()) {
			dialog.dispose();
		} else if (e.getSource() == dialog.getShowSignatureButton()) {
			viewerPanel.showSignature(frame, formField);
		}
	}
}
