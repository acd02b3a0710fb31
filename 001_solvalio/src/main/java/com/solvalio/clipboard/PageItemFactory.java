package com.solvalio.clipboard;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.redaction.items.RedactionElement;
import com.solvalio.pdfProcess.redaction.items.RedactionItem;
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
	public RedactionItem createItem(PDFPage page, Vector<RedactionItem> dest, Collection<? extends RedactionElement> abet, List<EditCommand> changes) throws PDFException;

}
