/*
 * Builds a vertical toolbar of nine toggle buttons, one for each left-side pane the viewer bean
 * offers, and keeps those toggles and the panes in step. A click that leaves a toggle selected
 * makes the matching pane visible, while a click that leaves it off sends the hide-left-panes
 * command back to the viewer bean. syncButtonsWithPanes works the other way: it asks the panes
 * which one is selected and selects the matching toggle. The toolbar and its buttons are created
 * only when getToolBar is first called, so the button fields and the getters return null until
 * then.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.CursorFactory;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.icons.AttachmentsIcon;
import com.solvalio.pdfViewer.icons.BookmarksIcon;
import com.solvalio.pdfViewer.icons.ContentIcon;
import com.solvalio.pdfViewer.icons.DestinationsIcon;
import com.solvalio.pdfViewer.icons.LayersIcon;
import com.solvalio.pdfViewer.icons.PagesIcon;
import com.solvalio.pdfViewer.icons.SecurityIcon;
import com.solvalio.pdfViewer.icons.SignaturesIcon;
import com.solvalio.pdfViewer.icons.TagsIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class SidePaneToolBar extends PaneToolBarBase implements ActionListener {

	private JToggleButton securityButton;
	private JToggleButton pagesButton;
	private JToggleButton bookmarksButton;
	private JToggleButton layersButton;
	private JToggleButton tagsButton;
	private JToggleButton attachmentsButton;
	private JToggleButton signaturesButton;
	private JToggleButton destinationsButton;
	private JToggleButton contentButton;
	/**
	 * Action command sent to the viewer bean, with the toggle as source and id 0, whenever a
	 * toggle is switched off.
	 */
	public static final String hideLeftPanesCommand = "HideLeftPanes";

	public SidePaneToolBar(PDFViewerBean pv) {
		super(pv);
	}

	/**
	 * Finds the toggle by reference identity with the event source, so at most one branch runs.
	 * Swing has already flipped the toggle before firing the action, so isSelected tells the new
	 * state.
	 */
	public void actionPerformed(ActionEvent e) {
		if (viewerBean == null)
			return;

		if (e.getSource() == pagesButton) {
			if (pagesButton.isSelected())
				viewerBean.getThumbnailPanel().setPaneVisible(true);
			else {
				// Turning a toggle off goes through the bean's own command handling rather than
				// hiding the single pane directly. The same pattern repeats for every toggle
				// below.
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == securityButton) {
			if (securityButton.isSelected())
				viewerBean.getSecurityPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == bookmarksButton) {
			if (bookmarksButton.isSelected())
				viewerBean.getBookmarkPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == attachmentsButton) {
			if (attachmentsButton.isSelected())
				viewerBean.getAttachmentPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == destinationsButton) {
			if (destinationsButton.isSelected())
				viewerBean.getDestinationPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == layersButton) {
			if (layersButton.isSelected())
				viewerBean.getLayerPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == tagsButton) {
			if (tagsButton.isSelected())
				viewerBean.getTagPanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == contentButton) {
			if (contentButton.isSelected())
				viewerBean.getContentTreePanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		} else if (e.getSource() == signaturesButton) {
			if (signaturesButton.isSelected())
				viewerBean.getSignaturePanel().setPaneVisible(true);
			else {
				viewerBean.actionPerformed(new ActionEvent(e.getSource(), 0, hideLeftPanesCommand));
			}
		}
		// Runs after any event that passed the null check, even one whose source matched no
		// toggle. Because the old value true differs from the new value false, listeners are
		// notified every time.
		firePropertyChange("paneselected", true, false);
	}

	public JToggleButton getPagesButton() {
		return pagesButton;
	}

	public JToggleButton getSecurityButton() {
		return securityButton;
	}

	public JToggleButton getBookmarksButton() {
		return bookmarksButton;
	}

	public JToggleButton getLayersButton() {
		return layersButton;
	}

	public JToggleButton getTagsButton() {
		return tagsButton;
	}

	public JToggleButton getContentButton() {
		return contentButton;
	}

	public JToggleButton getAttachmentsButton() {
		return attachmentsButton;
	}

	public JToggleButton getSignaturesButton() {
		return signaturesButton;
	}

	public JToggleButton getDestinationsButton() {
		return destinationsButton;
	}

	@Override
	public JToolBar getToolBar() {
		// Lazy creation: the first call builds the toolbar and assigns all nine button fields, and
		// later calls return the same instance.
		if (toolBar == null) {
			toolBar = new JToolBar(javax.swing.SwingConstants.VERTICAL);
			toolBar.setFloatable(false);
			toolBar.setRollover(true);
			// Sets rollover twice, once through the JToolBar setter and once as a client property
			// that some look-and-feels read instead.
			toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE); //$NON-NLS-1$

			// Each label is looked up by key in ColorSpaces.strings, and each icon is sized by
			// CursorFactory.scale(16). Only the Pages toggle passes true as the third argument.
			pagesButton = addToggleButton(ColorSpaces.strings.getString("Pages"), toolBar, true, new PagesIcon(CursorFactory.scale(16))); //$NON-NLS-1$
			bookmarksButton = addToggleButton(ColorSpaces.strings.getString("Bookmarks"), toolBar, false, new BookmarksIcon(false, CursorFactory.scale(16))); //$NON-NLS-1$
			destinationsButton = addToggleButton(ColorSpaces.strings.getString("Destinations"), toolBar, false, new DestinationsIcon(CursorFactory.scale(16), false)); //$NON-NLS-1$
			attachmentsButton = addToggleButton(ColorSpaces.strings.getString("Attachments"), toolBar, false, new AttachmentsIcon(CursorFactory.scale(16))); //$NON-NLS-1$
			layersButton = addToggleButton(ColorSpaces.strings.getString("Layers"), toolBar, false, new LayersIcon(CursorFactory.scale(16), false)); //$NON-NLS-1$
			signaturesButton = addToggleButton(ColorSpaces.strings.getString("Signatures"), toolBar, false, new SignaturesIcon(CursorFactory.scale(16), false)); //$NON-NLS-1$
			securityButton = addToggleButton(ColorSpaces.strings.getString("DocumentSecurity"), toolBar, false , new SecurityIcon(CursorFactory.scale(16))); //$NON-NLS-1$
			contentButton = addToggleButton(ColorSpaces.strings.getString("Content"), toolBar, false, new ContentIcon(CursorFactory.scale(16), 5, false)); //$NON-NLS-1$
			tagsButton = addToggleButton(ColorSpaces.strings.getString("Tags"), toolBar, false, new TagsIcon(CursorFactory.scale(16))); //$NON-NLS-1$

			// This list starts with the security toggle, so its order differs from the order in
			// which the buttons were created above.
			buttons = new Vector<JToggleButton>();
			buttons.add(securityButton);
			buttons.add(pagesButton);
			buttons.add(bookmarksButton);
			buttons.add(attachmentsButton);
			buttons.add(layersButton);
			buttons.add(signaturesButton);
			buttons.add(destinationsButton);
			buttons.add(tagsButton);
			buttons.add(contentButton);
		}

		return toolBar;
	}

	/**
	 * Checks the panes in a fixed priority order, and the first pane that reports itself selected
	 * decides the toggle. For example, if both the thumbnail and bookmark panes report selected,
	 * only pagesButton is selected. If no pane reports selected, no toggle is touched.
	 */
	public void syncButtonsWithPanes() {
		if (viewerBean == null)
			return;

		if (viewerBean.getThumbnailPanel().isPaneSelected()) {
			selectButton(pagesButton);
		} else if (viewerBean.getSecurityPanel().isPaneSelected()) {
			selectButton(securityButton);
		} else if (viewerBean.getBookmarkPanel().isPaneSelected()) {
			selectButton(bookmarksButton);
		} else if (viewerBean.getAttachmentPanel().isPaneSelected()) {
			selectButton(attachmentsButton);
		} else if (viewerBean.getLayerPanel().isPaneSelected()) {
			selectButton(layersButton);
		} else if (viewerBean.getSignaturePanel().isPaneSelected()) {
			selectButton(signaturesButton);
		} else if (viewerBean.getDestinationPanel().isPaneSelected()) {
			selectButton(destinationsButton);
		} else if (viewerBean.getTagPanel().isPaneSelected()) {
			selectButton(tagsButton);
		} else if (viewerBean.getContentTreePanel().isPaneSelected()) {
			selectButton(contentButton);
		}
	}

	/** The left pane was opened: the toggle of the shown pane is selected. */
	public void panelOpened() {
		// Only defers to syncButtonsWithPanes, so it shares that method's priority order and its
		// early return when the viewer bean is null.
		syncButtonsWithPanes();
	}

	/** Puts the toggles back in step with the panes of a newly opened document. */
	public void reset() {
		// clearSelection runs before the sync. When no pane reports selected, the sync changes
		// nothing, so the result of clearSelection stands.
		clearSelection();
		syncButtonsWithPanes();
	}
}
