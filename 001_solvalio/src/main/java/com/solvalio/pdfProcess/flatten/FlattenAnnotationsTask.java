/*
 * An undoable edit that draws a page's annotations into its content and then removes them as
 * annotations. The first redo places each annotation on the chosen layer, builds its appearance,
 * and wraps it in an AnnotationInsert over the page operators; it applies each insert and keeps
 * it. Later redos only reapply the stored inserts. With flatten set, each insert is tagged "flat_"
 * plus the annotation name, the page is reset, and the annotation references are stored as an
 * Annots entry on the content, which RestoreAnnotationsTask reads back. undo undoes the inserts in
 * reverse order and adds the annotations back to the page, so setLayer and the tag from setFlatten
 * take effect only if they are set before the first redo.
 */
package com.solvalio.pdfProcess.flatten;

import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationField;
import com.solvalio.pdf.annotations.comments.Annotation2;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfViewer.page.LayerVisibilityState;
import com.solvalio.pdfViewer.page.BasePage;
import com.solvalio.pdfViewer.undo.UndoableEdit;
import com.solvalio.undo.AnnotationInsert;
import com.solvalio.logging.ErrorLogger;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class FlattenAnnotationsTask extends UndoableEdit {
	private List<Annotation2> annotations;
	/**
	 * One insert per annotation, in annotation order, filled only on the first redo; undo walks it
	 * backwards.
	 */
	private List<AnnotationInsert> flatteners = new ArrayList<AnnotationInsert>();
	private PDFDocument document;
	private PdfResources resources;
	private PDFPage page;
	private boolean flatten = false;
	private Layer layer = null;
	
	public FlattenAnnotationsTask(List<Annotation2> annotations, PDFDocument document, PdfResources resources,  PDFPage page) {
		// The list is kept as passed, so later changes the caller makes to it are seen by redo and
		// undo.
		this.annotations = annotations;
		this.document = document;
		this.resources = resources;
		this.page = page;
		
	}
	

	@Override
	public void redo() throws PDFException {
		
		boolean newContentAdded = false; 
		
		// The first run builds one AnnotationInsert per annotation and keeps it. Later redos
		// re-apply the stored inserts, so the layer and appearance steps run only once.
		if (flatteners.isEmpty()){
			for (Annotation2 annot : annotations) {

				if (layer != null) {
					annot.setLayer(layer);
					
					if (annot.isReply() && annot.getIRTAnnotation() != null) {
						annot.getIRTAnnotation().setLayer(layer);
					}
				}
				
				// The flag is set before createAppearance runs, so it sees it.
				if (annot.getAppearanceStream() == null) {
					annot.setRegenerateAppearance(true);
				}
				
				annot.createAppearance();
				XObjectDelegator aw = annot.getAppearance();
				// The rectangle's y is flipped against the page height; with height 792 and a
				// rectangle from y 100 to maxY 150, bounds starts at y 642 with the same width and
				// height.
				Rectangle2D r = annot.getRectangle(), bounds = new Rectangle2D.Double(r.getX(), annot.getPageHeight() - r.getMaxY(), r.getWidth(), r.getHeight());

				// The insert takes an array of layer states; here it holds just this annotation's
				// state.
				LayerVisibilityState[] layerQueue = new LayerVisibilityState[1];
				layerQueue[0] = annot.getLayerState();
				
				AnnotationInsert flattener = new AnnotationInsert(
						resources, page.getPDFGraphicsOperators(true), bounds, aw, layerQueue);
				if (flatten) {
					flattener.setText("flat_" + annot.getName());
				}
				
				flattener.redo();
				newContentAdded = true;
				
				flatteners.add(flattener);
			}
		} else {
			for (int i = 0; i < flatteners.size(); i++) {
				AnnotationInsert flattener = flatteners.get(i);
				
				if (flattener != null) {
					flattener.redo();
					newContentAdded = true;
				}
			}
		}
		
		
		// When no insert ran, as with an empty annotation list, the page is not refreshed.
		if (newContentAdded) {
			PdfGraphicsFactory.refreshPage(page);
		}
		
		// The flattened annotations are linked to the content before deleteAnnotations removes
		// them from the page.
		if (flatten) {
			// The page is reset before the annotations are linked, and that happens only in
			// flatten mode.
			PdfGraphicsFactory.resetPage(page);
			
			linkAnnotsToContents();
		}
		
		// Runs on every redo, whether or not any content was added.
		PdfGraphicsFactory.deleteAnnotations(page, annotations);
	}

	@Override
	public void undo() throws PDFException {
		boolean newContentAdded = false;

		// Starting at the end undoes the inserts in the reverse of the order they were applied.
		ListIterator<AnnotationInsert> li = flatteners.listIterator(flatteners.size());

		while (li.hasPrevious()) {
			AnnotationInsert flattener = li.previous();

			if (flattener != null) {
				flattener.undo();
				newContentAdded = true;
			}
		}

		for (Annotation2 annot : annotations) {
			// The P entry and the page link are cleared before addAnnotation, so each annotation
			// is re-added with no old page link.
			annot.getDictionary().remove("P");
			annot.setPage((BasePage) null);
			page.addAnnotation(annot);
			
			if (annot.getReplyMap() != null) {
				for (String key : annot.getReplyMap().keySet()) {
					Vector<Annotation2> children = annot.getReplies(key);
					
					for (int i = 0; i < children.size(); i++) {
						Annotation2 child = children.get(i);
						
						// Of the replies, only AnnotationField children with a linked field are
						// re-added on their own.
						if (child instanceof AnnotationField && ((AnnotationField) child).getLinkedField() != null) {
							child.getDictionary().remove("P");
							child.setPage((BasePage) null);
							page.addAnnotation(child);
						}
					}
				}
			}
		}
		
		if (newContentAdded) {
			PdfGraphicsFactory.refreshPage(page);
		}
	}

	public List<Annotation2> getAnnotations() {
		return annotations;
	}


	public void setFlatten(boolean flatten) {
		this.flatten = flatten;
	}
	
	/*
	 * Stores an array of the flattened annotations on the last content stream so they can be
	 * restored from the page content later.
	 */
	private void linkAnnotsToContents() {
		// Any Throwable is logged and swallowed, so redo still goes on to delete the annotations.
		try {
			PdfArray annots = new PdfArray();
			for (Annotation2 annot : annotations) {
				annots.add(annot.getDictionary().getReference());
			}

			// Nothing is written when the list is empty, so an empty Annots entry is never stored.
			if (annots.size() > 0) {
				PdfCloneable contents = PdfGraphicsFactory.getPageDict(page).get("Contents", PdfCloneable.class);

				// A single stream gets the entry directly, and an array gets it on its last
				// stream; any other Contents value is left without one.
				if (contents instanceof PdfStream) {
					((PdfStream) contents).put("Annots", annots);
				} else if (contents instanceof PdfArray) {
					((PdfArray) contents).get(((PdfArray) contents).size() - 1, PdfStream.class).put("Annots",
							annots);
				} 
			}
		} catch (Throwable t) {
			ErrorLogger.log(t);
		}
		
	}


	/**
	 * Sets the layer that the annotations are placed on before they are flattened.
	 */
	public void setLayer(Layer layer) {
		this.layer = layer;
		
	}

}
