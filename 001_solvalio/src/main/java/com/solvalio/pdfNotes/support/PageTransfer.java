package com.solvalio.pdfNotes.support;

import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Puts the pages selected in a thumbnail list on a clipboard or into a drag, as the pages of the
 * bean's document (PAGES_FLAVOR, a PDFPage[]) and the operation (OPERATION_FLAVOR, 1 copy, 2 cut).
 */
public class PageTransfer extends TransferHandler {

	/** The pages themselves, within this program (a drag to another program does not carry them). */
	public static final DataFlavor PAGES_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" //$NON-NLS-1$
			+ PDFPage[].class.getName() + "\"", "PDF pages"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final DataFlavor OPERATION_FLAVOR = new DataFlavor(Integer.class, "Page operation"); //$NON-NLS-1$

	protected final PDFNotesBean notesBean;

	public PageTransfer(PDFNotesBean notesBean) {
		this.notesBean = notesBean;
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Both copy and move are offered; the drop decides which one happens.
		return COPY_OR_MOVE;
	}

	/** The selected pages of the list, in order; null when none is selected or no document is open. */
	@Override
	protected Transferable createTransferable(JComponent c) {
		// The bean's document must be a PDFDocument and c a JList, or the casts throw
		// ClassCastException.
		PDFDocument doc = (PDFDocument) notesBean.getDocument();
		int[] selected = ((JList<?>) c).getSelectedIndices();
		if (doc == null || selected.length == 0) {
			return null;
		}
		PDFPage[] pages = new PDFPage[selected.length];
		for (int i = 0; i < selected.length; i++) {
			// List indices serve as page indices, so the list must show the pages in document
			// order.
			pages[i] = doc.getPage(selected[i]);
		}
		return new PageTransferable(pages);
	}

	/** Pages and the operation that put them on the clipboard. */
	public static class PageTransferable implements Transferable {
		private final PDFPage[] pages;
		/**
		 * Copy until setOperation says otherwise.
		 */
		private int operation = 1;

		public PageTransferable(PDFPage[] pages) {
			this.pages = pages;
		}

		/** 1 for copy, 2 for cut. */
		public void setOperation(int operation) {
			this.operation = operation;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { PAGES_FLAVOR, OPERATION_FLAVOR };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return PAGES_FLAVOR.equals(flavor) || OPERATION_FLAVOR.equals(flavor);
		}

		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
			if (PAGES_FLAVOR.equals(flavor)) {
				return pages;
			} else if (OPERATION_FLAVOR.equals(flavor)) {
				// Read at each call, so setOperation after the transferable is placed changes what
				// later readers get.
				return Integer.valueOf(operation);
			}
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
