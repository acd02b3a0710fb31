/*
 * An undoable edit that brings back annotations that FlattenAnnotationsTask linked into a page's
 * content. The first redo gathers the Annots arrays from the page's content streams and removes
 * those entries. It rebuilds each dictionary as an Annotation2, adds the visible, printable ones
 * to the page, and strips the operators marked "flat_" plus the annotation's NM. Later redos reuse
 * the restored list, and each redo fires document event 5 when annotations came back and event 1
 * with the page index when content changed. undo runs a fresh FlattenAnnotationsTask in flatten
 * mode over the restored annotations, which draws and links them again.
 */
package com.solvalio.pdfProcess.flatten;

import com.solvalio.pdf.DocumentEvent;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.logging.ErrorLogger;

import java.util.List;
import java.util.Vector;

public class RestoreAnnotationsTask extends UndoableEdit {
	private PDFDocument document;
	private PDFPage page;
	/**
	 * Empty until a redo restores something; a non-empty list sends later redos down the reuse
	 * branch, while an empty one makes the next redo scan the content again.
	 */
	private List<Annotation2> annotations = new Vector<Annotation2>();
	
	public RestoreAnnotationsTask(PDFDocument document, PDFPage page) {
		this.document = document;
		this.page = page;
	}

	@Override
	public void redo() throws PDFException {
		try {
			if (annotations.size() == 0) {
				List<PdfDictionary> annots = new Vector<PdfDictionary>();
				PdfCloneable content = PdfGraphicsFactory.getPageDict(page).get("Contents",
						PdfCloneable.class);
	
				if (content instanceof PdfStream) {
					PdfArray stAnnots = ((PdfStream) content).get("Annots", PdfArray.class);
	
					if (stAnnots != null) {
						for (int j = 0; j < stAnnots.size(); ++j) {
							annots.add((PdfDictionary) stAnnots.get(j));
						}
	
						// remove the stored annotations from the content stream
						((PdfStream) content).remove("Annots");
					}
				} else if (content instanceof PdfArray) {
					for (int i = 0; i < ((PdfArray) content).size(); ++i) {
						// Each element of a Contents array is read as a stream, and any Annots
						// entry on it is collected.
						PdfStream st = ((PdfArray) content).get(i, PdfStream.class);
						PdfArray stAnnots = st.get("Annots", PdfArray.class);
	
						if (stAnnots != null) {
							for (int j = 0; j < stAnnots.size(); ++j) {
								annots.add((PdfDictionary) stAnnots.get(j));
							}
	
							// remove the stored annotations from the content stream
							st.remove("Annots");
						}
					}
				}
	
				boolean newContentAdded = false;
				for (int i = 0; i < annots.size(); i++) {
					PdfDictionary az = annots.get(i);
					// detach from the page
					az.remove("P");
	
					// The height given is the top of the media box; a box with y 10 and height 792
					// passes 802.
					Annotation2 annot = Annotation2.fromDictionary(annots
							.get(i), (DocumentResourceManager) document.getResourceManager(), null, page.getMediaBox().getHeight() + page.getMediaBox().getY());
	
					// Only non-null, visible, printable annotations come back. Others were taken
					// out of Annots with the rest, and their marked content is left in place.
					if (annot != null && !annot.isHidden() && annot.isPrintable()) {
						page.addAnnotation(annot);
						annotations.add(annot);

						
						// The NM entry read from the stored dictionary gives the name that the
						// marked-content tag was built from.
						PdfObject nm = az.getValue("NM");
						if (nm != null) {
							// The call comes first in the expression, so it runs for every
							// annotation even after an earlier one matched.
							newContentAdded = removeFlattenedOps(nm.getStringValue()) || newContentAdded;
						}
					}
				}
				
				if (annots.size() > 0) {
					document.fireDocumentEvent(new DocumentEvent(document, 5, -1));
				}
	
				if (newContentAdded) {
					PdfGraphicsFactory.refreshPage(page);
					document.fireDocumentEvent(new DocumentEvent(document, 1, page.getPageIndex()));
				} 
	
			} else {
				// Reuse path: the Annots entries are cleared again, and the kept annotation
				// objects are re-added without rebuilding them.
				boolean newContentAdded = false;
	
				// remove the stored annotations from the content stream
				PdfCloneable content = PdfGraphicsFactory.getPageDict(page).get("Contents",
						PdfCloneable.class);
				if (content instanceof PdfStream) {
					((PdfStream) content).remove("Annots");
				} else if (content instanceof PdfArray) {
					for (int i = 0; i < ((PdfArray) content).size(); ++i) {
						((PdfArray) content).get(i, PdfStream.class).remove("Annots");
					}
				}
	
				for (Annotation2 annot : annotations) {
					annot.getDictionary().remove("P");
	
					annot.setPage((BasePage) null);
					page.addAnnotation(annot);
					
					// Here the tag is matched against getName on the kept annotation rather than
					// the NM entry of the dictionary.
					newContentAdded = removeFlattenedOps(annot.getName()) || newContentAdded;
				}
				
				if (annotations.size() > 0) {
					document.fireDocumentEvent(new DocumentEvent(document, 5, -1));
				}
	
				if (newContentAdded) {
					PdfGraphicsFactory.refreshPage(page);
					document.fireDocumentEvent(new DocumentEvent(document, 1, page.getPageIndex()));
				} 
			}
		} catch (Throwable t) {
			// Any Throwable is logged and swallowed, so a failed restore returns normally and
			// leaves no record of what was done.
			ErrorLogger.log(t);
		}
	
	}

	/**
	 * Annot name is saved in the content in an operator surrounded by begin/end marked content.
	 * So remove any marked content with begin name
	 */
	private boolean removeFlattenedOps(String annotName) throws PDFException {
		// The operator list is edited in place. Removal runs from a begin marker tagged "flat_"
		// plus the name through the next end marker, both included, and each i-- keeps the index
		// on the element that has moved into the removed slot. For example, [q, BDC flat_A, re, f,
		// EMC, Q] with name A becomes [q, Q]. The result is true when at least one tagged begin
		// marker was found.
		List contentOps = page.getPDFGraphicsOperators(true);
		boolean removeOps = false;
		boolean newContentAdded = false;
		
		for (int i = 0; i < contentOps.size(); i++) {
			Object op = contentOps.get(i);
			
			if (op instanceof BeginMarkedContentOperator && ("flat_" + annotName).equals(((BeginMarkedContentOperator) op).getTag())) {
				contentOps.remove(i);
				i--;
				
				removeOps = true;
				newContentAdded = true;
			} else if (op instanceof EndMarkedContentOperator && removeOps) {
				contentOps.remove(i);
				i--;
				
				removeOps = false;
			} else if (removeOps) {
				contentOps.remove(i);
				i--;
			}
		}
		
		return newContentAdded;
	}

	@Override
	public void undo() throws PDFException {
		// With nothing restored, there is nothing to flatten again.
		if (annotations != null && annotations.size() > 0) {
			// A new task is made on each undo, so it starts with no stored inserts and builds
			// fresh ones from the current content.
			FlattenAnnotationsTask flatten = new FlattenAnnotationsTask(annotations, document, PdfGraphicsFactory.getPageResources(page),
					page);
			flatten.setFlatten(true);
			
			flatten.redo();
		}
	}

}
