/*
 * Builds a PDF document whose object store is an OptimizingObjectStore, so optimized output can be
 * written through it, and keeps the password the document was opened with. Each remove override
 * calls the superclass method with no change.
 */
package com.solvalio.pdfOptimizer.runner;

import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdfOptimizer.OptSettings;
import com.solvalio.pdfProcess.PDFDocument;

import java.io.IOException;
import java.io.OutputStream;

public class OptimizedDocument extends PDFDocument {
	private IPassword password;

	public OptimizedDocument(PDFSource source, IPassword password) throws PDFException {
		super(source, password);
		this.password = password;
	}
	
	@Override
	protected ObjectStore initObjectStore(PDFSource source, IPassword password) throws IOException, PDFException {
		return new OptimizingObjectStore(source, password);
	}

	/**
	 * The cast matches the store type that initObjectStore creates. Writing, together with its
	 * context and settings, is handed entirely to that store.
	 */
	public void writeOptimized(OutputStream outStream, WriteContext writeCtx, OptSettings opt) throws PDFException, IOException {
		((OptimizingObjectStore)objectStore).writeOptimized(outStream, writeCtx, opt);
	}
	
	public IPassword getPassword() {
		return password;
	}
	
	@Override
	public void removeDocumentInfo() throws PDFException {
		super.removeDocumentInfo();
	}
	
	@Override
	public void removeJavaScript() throws PDFException {
		super.removeJavaScript();
	}
	
	@Override
	public int removeLinks() {
		return super.removeLinks();
	}
	
	@Override
	public int removeUnusedLinks() {
		return super.removeUnusedLinks();
	}
	
	@Override
	public int removeAttachments() {
		return super.removeAttachments();
	}
	
	@Override
	public int removeAnnotations() {
		return super.removeAnnotations();
	}
}
