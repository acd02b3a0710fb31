package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.DestinationPanel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The destinations pane: the document's named destinations; a double click goes to one.
 */
public class DestinationPanelImpl extends LeftPanelBase implements DestinationPanel {
	private final DefaultListModel<String> names = new DefaultListModel<String>();
	private final JList<String> list;

	/**
	 * The super call makes the view a JList<String>, so the unchecked cast holds.
	 */
	@SuppressWarnings("unchecked")
	public DestinationPanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Destinations"), new JList<String>()); //$NON-NLS-1$
		list = (JList<String>) getView();
		list.setModel(names);
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selection, not the click point, names the destination; nothing runs while no
				// row is selected.
				String name = list.getSelectedValue();
				if (e.getClickCount() == 2 && name != null) {
					// Only the name is passed on; the go-to action resolves it.
					viewerBean.handleAction(new GotoPageAction(name));
				}
			}
		});
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getDestinationsButton();
	}

	@Override
	protected String getCardName() {
		return "Destinations"; //$NON-NLS-1$
	}

	/** Lists the document's named destinations. */
	public void setDocument(ViewerGraphicsContext document) {
		// Cleared first, so a null document leaves an empty list and a failed read leaves the
		// names read so far.
		names.clear();
		if (document == null) {
			return;
		}
		try {
			for (String name : document.getDestinationNames()) {
				names.addElement(name);
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	public void clear() {
		names.clear();
	}

	public boolean isEmpty() {
		return names.isEmpty();
	}
}
