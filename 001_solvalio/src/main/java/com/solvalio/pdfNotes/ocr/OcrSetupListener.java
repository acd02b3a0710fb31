/*
 * Shows an OcrDialog prefilled with the full page range, and collects the page list and language
 * when OK is pressed. The dialog is modal, so showDialog blocks until actionPerformed disposes it
 * and then returns OK_RESULT or CANCEL_RESULT. getPageList and getLanguage are meant to be read
 * after that; the page list is set only when OK is pressed.
 */
package com.solvalio.pdfNotes.ocr;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.ocr.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class OcrSetupListener implements ActionListener {
	public static final int OK_RESULT = 0;
	public static final int CANCEL_RESULT = 1;

	private OcrDialog dialog;
	private PDFNotesBean notesBean;
	private int result = CANCEL_RESULT;
	private Vector pageList;
	private String language = "eng"; // Default language when none is selected.

	public OcrSetupListener(PDFNotesBean aNotesBean) {
		notesBean = aNotesBean;
	}

	public int showDialog() {
		dialog = OcrDialog.create(SwingUtilities.windowForComponent(notesBean));
		dialog.getFromField().setText(Integer.toString(1));
		dialog.getToField().setText(Integer.toString(notesBean.getPageCount()));
		dialog.getOkButton().addActionListener(this);
		dialog.getCancelButton().addActionListener(this);
		dialog.setVisible(true);

		return result;

	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		if (aEvent.getSource() == dialog.getOkButton()) {
			result = OK_RESULT;

			int startPage = parsePageField(dialog.getFromField(), 1);
			int endPage = parsePageField(dialog.getToField(), notesBean.getPageCount());
			// Reversed ranges are swapped: from 7 and to 3 yield pages 3 through 7, each added as
			// a one-based Integer.
			if (endPage < startPage) {
				int temp = startPage;
				startPage = endPage;
				endPage = temp;
			}

			pageList = new Vector();
			for (int i = startPage; i <= endPage; i++) {
				pageList.add(Integer.valueOf(i));
			}

			// Without a selection the language keeps its earlier value.
			if (dialog.getLanguageCombo().getSelectedItem() != null) {
				language = ((Language) dialog.getLanguageCombo().getSelectedItem()).getCode();
			}
		}

		dialog.dispose();
	}

	/**
	 * Non-numeric text or a number outside 1 to the page count gives the default, so a from value
	 * of 0 becomes 1 and a to value past the end becomes the last page.
	 */
	private int parsePageField(JTextField aField, int aDefaultValue) {
		int pageNumber = aDefaultValue;

		try {
			pageNumber = Integer.parseInt(aField.getText());

			if (pageNumber < 1 || pageNumber > notesBean.getPageCount()) {
				pageNumber = aDefaultValue;
			}

		} catch (NumberFormatException e) {
			if (ErrorLogger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}

		return pageNumber;
	}

	public String getLanguage() {
		return language;
	}

	public Vector getPageList() {
		return pageList;
	}
}
