/*
 * Wraps one AWT Image so it can go on a clipboard under the standard image flavor only.
 */
package com.solvalio.clipboard;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class ImageTransferable implements Transferable {
	private static DataFlavor[] flavors = new DataFlavor[] { DataFlavor.imageFlavor };
	private Image image;

	public ImageTransferable(Image image) {
		this.image = image;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// The flavor is compared by identity, so an equal but distinct DataFlavor instance gets
		// UnsupportedFlavorException.
		if (flavor == DataFlavor.imageFlavor) {
			return image;
		}

		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// This is the shared static array itself, so a caller writing into it changes it for every
		// instance.
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		if (flavor == DataFlavor.imageFlavor)
			return true;

		return false;
	}
}
