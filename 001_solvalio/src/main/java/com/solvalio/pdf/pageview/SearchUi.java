package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The controls of the search dialog: search field and options on top, the result list in the
 * middle, counts, progress and buttons below. SearchController wires them.
 */
public class SearchUi extends JPanel {
	private final JTextField searchField = new JTextField(24);
	private final JButton searchButton = new JButton(ColorSpaces.strings.get("Search")); //$NON-NLS-1$
	private final JButton nextButton = new JButton(ColorSpaces.strings.get("NextOccurrence")); //$NON-NLS-1$
	private final JButton previousButton = new JButton(ColorSpaces.strings.get("PreviousOccurrence")); //$NON-NLS-1$
	private final JButton closeButton = new JButton(ColorSpaces.strings.get("Close")); //$NON-NLS-1$
	private final JButton cancelButton = new JButton(ColorSpaces.strings.get("Cancel")); //$NON-NLS-1$
	private final JCheckBox matchCaseBox = new JCheckBox(ColorSpaces.strings.get("CaseSensitive")); //$NON-NLS-1$
	private final JCheckBox wholeWordBox = new JCheckBox(ColorSpaces.strings.get("WholeWordsOnly")); //$NON-NLS-1$
	private final JCheckBox commentsBox = new JCheckBox(ColorSpaces.strings.get("Comments")); //$NON-NLS-1$
	private final JCheckBox fieldsBox = new JCheckBox(ColorSpaces.strings.get("Fields")); //$NON-NLS-1$
	private final JCheckBox regexBox = new JCheckBox(ColorSpaces.strings.get("RegularExpression")); //$NON-NLS-1$
	private final JList resultList = new JList();
	/**
	 * A single space rather than empty text, so the labels keep their line height before any count
	 * is shown.
	 */
	private final JLabel textCountLabel = new JLabel(" "); //$NON-NLS-1$
	private final JLabel commentCountLabel = new JLabel(" "); //$NON-NLS-1$
	private final JLabel fieldCountLabel = new JLabel(" "); //$NON-NLS-1$
	private final JLabel statusLabel = new JLabel(" "); //$NON-NLS-1$
	private final JProgressBar progressBar = new JProgressBar();
	/**
	 * Indeterminate and hidden at first; shown beside the progress bar while a search runs.
	 */
	private final JProgressBar busyIndicator = new JProgressBar();

	/**
	 * The components are made by the field initialisers, so the constructor only lays them out;
	 * the getters return these same instances.
	 */
	public SearchUi() {
		super(new BorderLayout(6, 6));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JPanel top = new JPanel(new BorderLayout(4, 4));
		JPanel field = new JPanel(new BorderLayout(4, 0));
		field.add(searchField, BorderLayout.CENTER);
		field.add(searchButton, BorderLayout.EAST);
		top.add(field, BorderLayout.NORTH);
		// Two columns with rows as needed: five boxes give three rows, the last one half empty.
		JPanel options = new JPanel(new GridLayout(0, 2));
		options.add(matchCaseBox);
		options.add(wholeWordBox);
		options.add(commentsBox);
		options.add(fieldsBox);
		options.add(regexBox);
		top.add(options, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);

		resultList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(resultList), BorderLayout.CENTER);

		JPanel bottom = new JPanel(new BorderLayout(4, 4));
		// One column: text, comment and field counts, then the status line.
		JPanel counts = new JPanel(new GridLayout(0, 1));
		counts.add(textCountLabel);
		counts.add(commentCountLabel);
		counts.add(fieldCountLabel);
		counts.add(statusLabel);
		bottom.add(counts, BorderLayout.NORTH);
		busyIndicator.setIndeterminate(true);
		busyIndicator.setVisible(false);
		JPanel progress = new JPanel(new BorderLayout(4, 0));
		progress.add(progressBar, BorderLayout.CENTER);
		progress.add(busyIndicator, BorderLayout.EAST);
		bottom.add(progress, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(previousButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		buttons.add(closeButton);
		bottom.add(buttons, BorderLayout.SOUTH);
		add(bottom, BorderLayout.SOUTH);
	}

	/**
	 * The getters return the live components; callers add listeners and change them directly.
	 */
	public JTextField getSearchField() {
		return searchField;
	}

	public JButton getSearchButton() {
		return searchButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JButton getPreviousButton() {
		return previousButton;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JCheckBox getMatchCaseBox() {
		return matchCaseBox;
	}

	public JCheckBox getWholeWordBox() {
		return wholeWordBox;
	}

	public JCheckBox getCommentsBox() {
		return commentsBox;
	}

	public JCheckBox getFieldsBox() {
		return fieldsBox;
	}

	public JCheckBox getRegexBox() {
		return regexBox;
	}

	public JList getResultList() {
		return resultList;
	}

	public JLabel getTextCountLabel() {
		return textCountLabel;
	}

	public JLabel getCommentCountLabel() {
		return commentCountLabel;
	}

	public JLabel getFieldCountLabel() {
		return fieldCountLabel;
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/** Shown while a search runs. */
	public JProgressBar getBusyIndicator() {
		return busyIndicator;
	}
}
