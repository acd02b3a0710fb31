package com.solvalio.pdfViewer.panels.impl;

import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.pageview.SidePaneToolBar;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.panels.SignaturePanel;
import java.awt.Component;
import java.util.Vector;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The signatures pane: the document's signature fields, each with its signer or "Unsigned".
 */
public class SignaturePanelImpl extends LeftPanelBase implements SignaturePanel {
	private final DefaultListModel<SignatureField> fields = new DefaultListModel<SignatureField>();
	private final JList<SignatureField> list;
	private IPDFDocument document;

	@SuppressWarnings("unchecked")
	public SignaturePanelImpl(PDFViewerBean bean, SidePaneToolBar sideBar, JPanel cardPanel) {
		super(bean, sideBar, cardPanel, ColorSpaces.strings.get("Signatures"), new JList<SignatureField>()); //$NON-NLS-1$
		// The view given to the base class is this list, so the cast holds.
		list = (JList<SignatureField>) getView();
		list.setModel(fields);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected,
					boolean focus) {
				// The model holds the fields themselves. The renderer swaps each one for its text,
				// e.g. "Sig1 (Signed)" with the localized state.
				return super.getListCellRendererComponent(l, describe((SignatureField) value), index, selected, focus);
			}
		});
	}

	private static String describe(SignatureField field) {
		String state = field.hasBeenSigned() ? ColorSpaces.strings.get("Signed") : ColorSpaces.strings.get("Unsigned"); //$NON-NLS-1$ //$NON-NLS-2$
		return field.getFullFieldName() + " (" + state + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public JToggleButton getPaneButton() {
		return ((SidePaneToolBar) sideToolBar).getSignaturesButton();
	}

	@Override
	protected String getCardName() {
		return "Signatures"; //$NON-NLS-1$
	}

	/** Lists the signature fields of the document's form. */
	public void setDocument(IPDFDocument document) {
		this.document = document;
		refresh();
	}

	/** Reads the signature fields of the document again. */
	public void refresh() {
		fields.clear();
		// With no document or no form, the list stays empty.
		AcroForm form = document != null ? document.getAcroForm() : null;
		Vector<SignatureField> sigs = form != null ? form.getSignatureFields() : null;
		if (sigs != null) {
			for (SignatureField f : sigs) {
				fields.addElement(f);
			}
		}
	}

	public void addField(SignatureField field) {
		// A field that is already listed (by equals) is not added a second time.
		if (!fields.contains(field)) {
			fields.addElement(field);
		}
	}

	/** Shows the field's present state. */
	public void updateField(SignatureField field) {
		int i = fields.indexOf(field);
		if (i >= 0) {
			// Setting the same element again makes the model fire a change for that row, so the
			// list redraws the field's new signed state.
			fields.set(i, field);
		}
	}

	public void clear() {
		document = null;
		fields.clear();
	}

	public boolean isEmpty() {
		return fields.isEmpty();
	}
}
