package com.solvalio.pdfViewer.search;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The viewer's quick find bar, shown at the bottom of the viewer: a search field whose text is
 * handed to the viewer's text search, and a button that closes the bar.
 */
public class SearchBar extends JPanel implements ActionListener {
	private final PDFViewerBean viewer;
	private final JTextField searchField = new JTextField(20);
	private final JButton findButton = new JButton(ColorSpaces.strings.get("Find")); //$NON-NLS-1$
	private final JButton closeButton = new JButton("x"); //$NON-NLS-1$

	public SearchBar(PDFViewerBean viewer) {
		// Lays out left to right with a gap of 4 pixels between components and 2 above and below.
		super(new FlowLayout(FlowLayout.LEADING, 4, 2));
		this.viewer = viewer;
		add(new JLabel(ColorSpaces.strings.get("Find"))); //$NON-NLS-1$
		add(searchField);
		add(findButton);
		add(closeButton);
		closeButton.setToolTipText(ColorSpaces.strings.get("Close")); //$NON-NLS-1$
		searchField.addActionListener(this);
		findButton.addActionListener(this);
		// Closing only hides the bar; it stays a child of the viewer.
		closeButton.addActionListener(e -> setSearchVisible(false));
		// WHEN_FOCUSED means Escape closes the bar only while the field has the focus.
		searchField.registerKeyboardAction(e -> setSearchVisible(false), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_FOCUSED);
		// Hidden until setSearchVisible(true) adds it to the viewer and shows it.
		setVisible(false);
	}

	public JTextField getSearchField() {
		return searchField;
	}

	/** Searches the document for the field's text. */
	public void actionPerformed(ActionEvent e) {
		String text = searchField.getText();
		// Enter in the field and the Find button both arrive here; empty text starts no search.
		if (text != null && text.length() > 0) {
			viewer.startAdvancedSearch(text);
		}
	}

	public boolean isSearchVisible() {
		// The bar counts as visible only while it has a parent and is visible.
		return getParent() != null && isVisible();
	}

	/** Shows the bar at the bottom of the viewer with the focus in its field, or hides it. */
	public void setSearchVisible(boolean visible) {
		// Added to the viewer on the first show; later shows only toggle visibility.
		if (visible && getParent() != viewer) {
			viewer.add(this, BorderLayout.SOUTH);
		}
		setVisible(visible);
		// Revalidate so BorderLayout gives the bottom strip to the bar or takes it back.
		viewer.revalidate();
		viewer.repaint();
		if (visible) {
			searchField.requestFocusInWindow();
			searchField.selectAll();
		}
	}
}
