package com.solvalio.pdfViewer.panels;

import com.solvalio.pdfViewer.panels.annotationtree.OptionsButton;
import java.awt.Font;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;

/**
 * The viewer's right pane of comments (annotations).
 */
public interface CommentPanel {
	/** Shows this pane (opening the side pane with it), or hides the side pane. */
	public void setPaneVisible(boolean visible);

	/** True when this pane is the one shown in its side pane. */
	public boolean isPaneSelected();

	/** Sets when the pane is shown: 0 when the document has comments, 1 always, 2 never. */
	public void setActivePolicy(int policy);

	public Font getFont();

	/** Toolbar button collapsing every node of the tree. */
	public JButton getjbCollapseAll();

	/** Toolbar button expanding every node of the tree. */
	public JButton getjbExpandAll();

	/** Toolbar button opening the export menu. */
	public JButton getjbExport();

	/** Toolbar button printing the comments. */
	public AbstractButton getjbPrint();

	/** Menu item printing the comments. */
	public JMenuItem getJmiPrint();

	/** Toolbar button opening the options menu. */
	public OptionsButton getjbOptions();

	/**
	 * The menu the options button opens.
	 */
	public JPopupMenu getJpmOptions();

	/** Toggle showing the search bar. */
	public JToggleButton getjbSearch();

	/**
	 * Toolbar button for filtering which comments are shown.
	 */
	public JButton getjbFilter();

	/**
	 * The menu the export button opens.
	 */
	public JPopupMenu getJpmExport();

	/**
	 * Menu item exporting the comments as XML.
	 */
	public JMenuItem getJmiExportXML();

	/**
	 * Menu item exporting the comments as plain text.
	 */
	public JMenuItem getJmiExportText();

	/** The tree of comments. */
	public JTree getCommentTree();

	/** Prints the comments. */
	public void print();

	/**
	 * Expands every node of the comment tree.
	 */
	public void expandAll();

	/**
	 * Collapses every node of the comment tree.
	 */
	public void collapseAll();

	/**
	 * Field taking the search text.
	 */
	public JTextField getjtfSearchField();

	/**
	 * Button opening the search options.
	 */
	public JButton getjbSearchOptions();

	/**
	 * Moves to the previous found comment.
	 */
	public JButton getjbSearchPrevious();

	/**
	 * Moves to the next found comment.
	 */
	public JButton getjbSearchNext();

	/** Label telling how many comments the search found. */
	public JLabel getjlSearchResultsCount();
}
