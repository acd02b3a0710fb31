package com.solvalio.clipboard;

import com.solvalio.pdfProcess.PDFPage;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

/**
 * <p>Clipboard contents holding copied page items together with the page they were copied from and a flag.
 * Flavors other than the stateful flavor are delegated to an optional wrapped Transferable.</p>
 */
public class StatefulCopyTransferable implements Transferable {
		

	/**
	 * The flavor's representation class is the interface, but getTransferData returns this whole
	 * transferable, so receivers cast the result to StatefulCopyTransferable rather than to
	 * PageItemFactory.
	 */
	public static final DataFlavor statefulFlavor = new DataFlavor(PageItemFactory.class, "PgoStatefulCopy");
	private static DataFlavor[] flavors = new DataFlavor[] { statefulFlavor};
	
	private Transferable wrapped;	//may be null, but we're still stateful	
	
	private PDFPage page;	
	private boolean flagged;
	private List<? extends PageItemFactory> items;

	
	
	public boolean isFlagged() {
		return flagged;
	}
	

	public StatefulCopyTransferable(List<? extends PageItemFactory> items, boolean flagged, PDFPage page, Transferable wrapped) {
		this.page = page;
		this.flagged = flagged;
		this.items = items;
		this.wrapped = wrapped;
	}

	
	/**
	 * With a wrapped transferable, a new array is built on each call with its flavors first and
	 * the stateful flavor last; without one, the shared static array is returned.
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		// wrapped flavors first, followed by the stateful flavor
		if(wrapped != null) {
			DataFlavor[] flavs = wrapped.getTransferDataFlavors();
			DataFlavor[] flavors2 = new DataFlavor[flavors.length + flavs.length];
			System.arraycopy(flavs, 0, flavors2, 0, flavs.length);
			System.arraycopy(flavors, 0, flavors2, flavs.length, flavors.length);
			return flavors2;
		}

		return flavors;
	}

	
	@Override
	public boolean isDataFlavorSupported(DataFlavor dataflavor) {
		for (DataFlavor flavor : flavors) {
			// Identity comparison, not equals: only the exact statefulFlavor instance matches, so
			// an equal flavor built elsewhere falls through to the wrapped transferable.
			if (dataflavor == flavor) {
				return true;
			}
		}

		if(wrapped != null)
			return wrapped.isDataFlavorSupported(dataflavor);
		
		return false;
	}

	
	@Override
	public Object getTransferData(DataFlavor dataflavor)
			throws UnsupportedFlavorException, IOException {
		
		// Returns this object rather than the item list so the receiver also gets the source page
		// and the flag.
		if (statefulFlavor == dataflavor)
			return this;
			
		if(wrapped != null)
			return wrapped.getTransferData(dataflavor);
		
		// Reached only when the flavor is not the stateful one and there is no wrapped
		// transferable to ask.
		throw new UnsupportedFlavorException(dataflavor);
	}
	
	
	public List<? extends PageItemFactory> getItems() {
		return items;
	}
	
	
	public PDFPage getPage() {
		return page;
	}
	
}
