package com.solvalio.clipboard;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.PaintListener;
import com.solvalio.pdfProcess.redaction.PaintObject;
import com.solvalio.pdfViewer.undo.EditCommand;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Builds page items from copied data; StatefulCopyTransferable carries a list of these factories.
 */
public interface PageItemFactory 
{

	/**
	 * <p>Creates an item for the given page.</p><br/>
	 * 
	 * 
	 * @param page - the page the item is created for
	 * @return the created item
	 * @throws PDFException
	 */
	public PaintObject createItem(PDFPage page, Vector<PaintObject> dest, Collection<? extends PaintListener> abet, List<EditCommand> changes) throws PDFException;

}
