package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.permissions.AllPDFPermissions;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.pdfViewer.panels.SecurityPanel;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The document security pane: which operations the document's permissions allow. It has
 * content only when some operation is restricted.
 */
public class SecurityPanelImpl extends LeftPanelBase implements SecurityPanel {
	private final JPanel table;
	private boolean restricted;

	public SecurityPanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("DocumentSecurity"), new JPanel(new BorderLayout())); //$NON-NLS-1$
		// Two columns with rows added as needed. Each addRow puts in a name label and its state
		// label, so they pair up by position.
		table = new JPanel(new GridLayout(0, 2, 8, 4));
		getView().add(table, BorderLayout.PAGE_START);
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getSecurityButton();
	}

	@Override
	protected String getCardName() {
		return "Security"; //$NON-NLS-1$
	}

	/** Shows the document's permissions. */
	public void setDocument(ViewerGraphicsContext document) {
		clear();
		AllPDFPermissions p = document != null ? document.getPDFPermissions() : null;
		// With no document or no permissions the pane stays cleared, and isEmpty reports true.
		if (p == null) {
			return;
		}
		addRow("Printing", p.isPrintAllowed(true)); //$NON-NLS-1$
		addRow("ChangeDocument", p.isChangeDocumentAllowed(true)); //$NON-NLS-1$
		addRow("DocumentAssembly", p.isAssembleDocumentAllowed(true)); //$NON-NLS-1$
		addRow("TextExtraction", p.isExtractTextGraphicsAllowed(true)); //$NON-NLS-1$
		addRow("Commenting", p.isModifyAnnotsAllowed(true)); //$NON-NLS-1$
		addRow("FormFilling", p.isFillFormFieldsAllowed(true)); //$NON-NLS-1$
		table.revalidate();
		table.repaint();
	}

	private void addRow(String key, boolean allowed) {
		table.add(new JLabel(ColorSpaces.strings.get(key)));
		table.add(new JLabel(ColorSpaces.strings.get(allowed ? "Allowed" : "NotAllowed"))); //$NON-NLS-1$ //$NON-NLS-2$
		// Or-ed in, so one forbidden operation keeps the pane marked restricted. Only clear resets
		// the flag, which is why setDocument clears first.
		restricted |= !allowed;
	}

	public void clear() {
		table.removeAll();
		restricted = false;
		table.revalidate();
		table.repaint();
	}

	/** True when the document restricts no operation. */
	public boolean isEmpty() {
		return !restricted;
	}
}
