/*
 * Builds a modal, non-resizable OCR setup dialog with a language combo, from and to page fields,
 * and OK and Cancel buttons. create picks the constructor that matches the owner window. Each
 * widget is built lazily by its getter, so the layout and outside callers get the same instances.
 * The dialog holds no result itself; callers read the fields and attach their own listeners to the
 * buttons.
 */
package com.solvalio.pdfNotes.ocr;

import com.solvalio.pdf.pageview.ButtonBar;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.ocr.DocumentUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class OcrDialog extends EscapeCloseDialog {

	private JComboBox languageCombo;
	private JTextField fromField;
	private JTextField toField;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel contentPanel;

	/**
	 * An owner that is neither a Dialog nor a Frame, including null, gives a dialog without an
	 * owner.
	 */
	public static OcrDialog create(Window aOwner) {
		OcrDialog dlg;
		if (aOwner instanceof Dialog) {
			dlg = new OcrDialog((Dialog) aOwner);
		} else if (aOwner instanceof Frame) {
			dlg = new OcrDialog((Frame) aOwner);
		} else {
			dlg = new OcrDialog((Frame) null);
		}

		return dlg;
	}

	private OcrDialog(Frame aOwner) {
		super(aOwner);
		initDialog();
	}

	private OcrDialog(Dialog aOwner) {
		super(aOwner);
		initDialog();
	}

	/**
	 * pack runs after the content pane is set so the size fits the laid-out widgets, and centering
	 * on the owner relies on that size.
	 */
	private void initDialog() {
		setContentPane(buildContentPanel());
		setTitle("OCR");
		setModal(true);
		setResizable(false);
		pack();
		setLocationRelativeTo(getOwner());

	}

	private JPanel buildContentPanel() {
		// Built once and cached, so later calls return the same panel.
		if (contentPanel == null) {
			contentPanel = new JPanel(new MigLayout("fill"));

			JLabel languageLbl = new JLabel(LocalizedStrings.get("Language") + ":");
			contentPanel.add(languageLbl, "gaptop 10");
			// The combo spans the rest of the row and ends it; the page row then ends with a
			// 10-pixel gap before the button bar.
			contentPanel.add(getLanguageCombo(), "span, wrap");

			contentPanel.add(new JLabel(ColorSpaces.strings.get("Pages") + ":"));
			contentPanel.add(new JLabel(LocalizedStrings.get("From") + ":"));
			contentPanel.add(getFromField());
			contentPanel.add(new JLabel(LocalizedStrings.get("To") + ":"));
			contentPanel.add(getToField(), "wrap 10");

			ButtonBar buttonBar = ButtonBar.create();

			buttonBar.add(getOkButton(), "tag ok");
			buttonBar.add(getCancelButton(), "tag cancel");
			contentPanel.add(buttonBar, "span, growx");
		}
		return contentPanel;
	}
	
	public JComboBox getLanguageCombo() {
		if (languageCombo == null) {
			languageCombo = new JComboBox();
			// The items come from DocumentUtils; callers cast the selected item to Language.
			DocumentUtils.fillLanguageCombo(languageCombo);
		}
		return languageCombo;
	}

	public JTextField getFromField() {
		if (fromField == null) {
			fromField = new JTextField(5);
		}
		return fromField;
	}

	public JTextField getToField() {
		if (toField == null) {
			toField = new JTextField(5);
		}
		return toField;
	}

	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(ColorSpaces.strings.get("OK"));
		}
		return okButton;
	}
	
	public JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(ColorSpaces.strings.get("Cancel"));
		}
		return cancelButton;
	}
	
}
