package com.solvalio.pdf.pageview;

import com.solvalio.pdfViewer.ISnapshotHandler;
import com.solvalio.pdfViewer.PDFViewerBean;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

import javax.swing.JOptionPane;

/**
 * Puts the snapshot image on the system clipboard and tells the user so.
 */
public class DefaultSnapshotHandler implements ISnapshotHandler {

	public void handleSnapshot(PDFViewerBean viewer, final BufferedImage image) {
		Transferable t = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.imageFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				// Only imageFlavor is offered; any other flavor throws, as Transferable requires.
				return (Image) image;
			}
		};
		// With no clipboard owner, nothing is notified when another application replaces the
		// contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
		JOptionPane.showMessageDialog(viewer, "The selected area has been copied to the clipboard.");
	}
}
