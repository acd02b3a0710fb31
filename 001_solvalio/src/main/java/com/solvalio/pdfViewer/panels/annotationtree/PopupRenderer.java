package com.solvalio.pdfViewer.panels.annotationtree;

import java.awt.Font;

import javax.swing.tree.DefaultTreeCellRenderer;

import com.solvalio.pdf.pageview.BaseTree;

/**
 * Base of the comment tree's cell renderers. It knows the touch font size and whether it renders
 * for the popup that shows a comment's full text.
 */
public class PopupRenderer extends DefaultTreeCellRenderer {

	/** Font size of the rows in touch mode. */
	protected float touchFontSize = BaseTree.TOUCH_FONT_SIZE;

	/**
	 * Set by the popup's owner; while it is false, getPopupFont always returns the plain font.
	 */
	private boolean popupShowing;

	/** Sets whether the full-text popup of a row is showing. */
	public void setPopupState(boolean popupShowing) {
		this.popupShowing = popupShowing;
	}

	/** The font of the popup text: italic while a truncated text is shown in full. */
	public Font getPopupFont(boolean truncated) {
		Font font = getFont();
		// A null font is returned as it is, since there is nothing to derive from.
		return popupShowing && truncated && font != null ? font.deriveFont(Font.ITALIC) : font;
	}
}
