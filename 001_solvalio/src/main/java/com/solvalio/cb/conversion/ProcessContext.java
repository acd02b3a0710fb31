/*
 * Adapts a page viewer into the redaction context and listener that a TextFieldContext needs. Font
 * dictionaries and object ids are looked up through the viewer and its object manager, undo
 * reverts the viewer, and each completed step advances the progress target. The step list is built
 * once, on the first getWorkQueue call, from the annotations and a private copy of the font
 * resources, and is then reused. The clip shape is null, and undo recording, render updates and
 * finishing do nothing.
 */
package com.solvalio.cb.conversion;

import com.solvalio.cb.tasks.progress.ProgressTarget;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.model.page.PdfAnnotation;
import com.solvalio.pdf.model.page.RenderUpdate;
import com.solvalio.pdf.model.page.fonts.FontResources;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.storage.FontStore;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.edit.redaction.RedactionContext;
import com.solvalio.pdfProcess.edit.redaction.RedactionListener;
import com.solvalio.pdfProcess.edit.redaction.RedactionStep;
import com.solvalio.pdfProcess.edit.redaction.TextFieldContext;
import com.solvalio.pdfViewer.events.ViewerEvent;
import com.solvalio.pdfViewer.panels.PageViewer;

import java.awt.Shape;
import java.util.List;
import java.util.Vector;

/**
 * Redaction context backed by a page viewer; reports each finished step to a progress target.
 */
public class ProcessContext implements RedactionContext, RedactionListener {

	private PageViewer viewer;
	private List<PdfAnnotation> annotations;
	private Vector<RedactionStep> workQueue;
	private FontResources fontResources = null;
	private PDFDocument document;
	private ProgressTarget progressTarget;

	/**
	 * fontResources must be non-null because copy() is called on it, while the other arguments are
	 * stored as given.
	 */
	public ProcessContext(PageViewer viewer, List<PdfAnnotation> annotations, FontResources fontResources, PDFDocument d, ProgressTarget progressTarget) {
		this.viewer = viewer;
		this.annotations = annotations;
		// work on a copy of the font resources
		this.fontResources = fontResources.copy();
		this.document = d;
		this.progressTarget = progressTarget;
	}

	@Override
	public Shape getClipShape() {
		return null;
	}

	@Override
	public PdfDictionary getFontDictionary() {
		return viewer.getFontDictionary();
	}

	@Override
	public String getObjectId(PdfReference imgRef) throws PDFException {
		return viewer.getObjectManager().getObjectId(imgRef);
	}

	public void onRenderUpdate(Vector<ViewerEvent> events, RenderUpdate update, List<PdfAnnotation> persistentAnnotations) {
	}

	@Override
	public PDFDocument getDocument() {
		return document;
	}

	public Vector<RedactionStep> getWorkQueue() throws PDFException {
		if (workQueue == null) {
			// Built only on the first call, so later changes to the annotation list do not rebuild
			// the queue. This object is passed as both of the last two arguments because it
			// implements RedactionContext and RedactionListener.
			workQueue = new TextFieldContext(fontResources, this, this).buildSteps(annotations);	
		}

		return workQueue;
	}

	@Override
	public void undo() throws PDFException {
		viewer.revert();
	}

	@Override
	public void openContentStream(String objId) throws PDFException {
		viewer.getObjectManager().openObject(objId);
	}

	@Override
	public String getFontObjectId(PdfStream font) throws PDFException {
		// The font stream is first mapped to a reference through the dictionary's store, then to
		// an id through the viewer's object manager, as getObjectId does; a missing dictionary or
		// store becomes a PDFException.
		final PdfDictionary fontDictionary = viewer.getFontDictionary();
		if (fontDictionary == null) {
			throw new PDFException("fontDictionary is null");
		}

		FontStore fontStore = fontDictionary.getStore();

		if (fontStore == null) {
			throw new PDFException("fontDictionary dict has no store");
		}

		PdfReference ref = fontStore.getReference(font);

		String objId = viewer.getObjectManager().getObjectId(ref);

		return objId;
	}

	@Override
	public void recordForUndo(Vector<RedactionStep> workQueue, Vector<ViewerEvent> viewerEvents) {
		// nothing to record
	}

	@Override
	public void stepCompleted(RedactionStep r, boolean redact) {
		// Called once per finished step and advances progress whether redact is true or false;
		// progressTarget must be non-null.
		progressTarget.stepDone();
	}

	@Override
	public void finished() {
		// nothing to do
	}
}
