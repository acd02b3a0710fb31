/*
 * Runs OCR on a list of one-based page numbers in a background thread and adds the recognized text
 * to each page as an OCR layer. A progress dialog tracks each page and also serves as the cancel
 * signal: the loop stops once the dialog reports it is no longer running. Recognition runs on this
 * thread through TessJNI, while the layer is added on the event thread with invokeAndWait. Pages
 * holding invisible text are skipped unless the options discard it, and those pages are listed in
 * a warning after the dialog closes.
 */
package com.solvalio.pdfNotes.ocr;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.ocr.OCROptions;
import com.solvalio.ocr.TessJNI;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfProcess.PdfGraphicsFactory;
import com.solvalio.pdfProcess.ocr.DocumentUtils;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

public class OcrThread extends Thread {

	private PDFDocument document;
	private Window owner;
	private List<Integer> pageNumbers;
	private String inputFile;
	private String outputFile;
	private OCROptions ocrOptions = new OCROptions();
	/** Resolution used for OCR */
	private int resolution;

	public Layer layer;

	private ProgressDialog progressDialog;

	/**
	 * Uses a resolution of 300.
	 */
	public OcrThread(PDFDocument document, Window aOwner, List<Integer> pageNumbers, String inputFile, String outputFile) {
		this(document, aOwner, pageNumbers, inputFile, outputFile, 300);
	}

	public OcrThread(PDFDocument aDocument, Window aOwner, List<Integer> aPageNumbers, String anInputFile, String aOutputFile, int aResolution) {
		inputFile = anInputFile;
		document = aDocument;
		owner = aOwner;
		pageNumbers = aPageNumbers;
		outputFile = aOutputFile;
		
		resolution = aResolution;
	}

	@Override
	public void run() {
		performOcr();
	}

	public void performOcr() {
		String displayName = DocumentUtils.displayName(inputFile);
		// A preset progress dialog is reused without being shown again; otherwise a document-modal
		// one is created and shown, titled with the display name or, if there is none, the input
		// path.
		final ProgressDialog dlg = (progressDialog != null) ? progressDialog : ProgressDialog.create(owner, "OCR - "
				+ ((displayName == null) ? inputFile : displayName), true);
		if (progressDialog == null) {
			dlg.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
			dlg.setVisible(true);
		}

		String skippedPages = "";
		try {

			// An empty list skips the loop, so the progress division never sees a zero count.
			int numPages = pageNumbers.size();
			
			TessJNI tessJNI = new TessJNI();
			dlg.update(0, LocalizedStrings.get("StartingOCR"));
			for (int i = 0; i <numPages && dlg.isRunning(); i++) {
				final int currentPage = pageNumbers.get(i).intValue();
				// Progress is the share of pages started, in percent: with 3 pages it reads 33, 66
				// and 100.
				dlg.update(((i + 1) * 100) / numPages, ColorSpaces.strings.get("Page") + " " + currentPage + "  (" +  (i + 1) + " " + ColorSpaces.strings.get("of") + " " + numPages + ")");

				// Page numbers are one-based and the document index is zero-based.
				final PDFPage page = document.getPage(currentPage - 1);
				// Check to make sure page does not already contain text before processing
				if (ocrOptions.isDiscardInvisibleText() || !page.containsInvisibleText()) {
					ErrorLogger.log("perform OCR " + document.getPDFSource().getName() + " page index=" + i);
					final String text = tessJNI.performOCR(inputFile, page, resolution, ocrOptions);
					// A cancel during recognition drops that page's text; the finally block still
					// closes the dialog.
					if (!dlg.isRunning()) {
						return;
					}

					try {
						// The layer is added on the event thread while this thread waits; any
						// failure there is rethrown here as a PDFException, which ends the loop
						// through the outer handler that shows the error.
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								try {
									PdfGraphicsFactory.addOcrLayer(page, text, false, ocrOptions.isRotatePages());
								} catch (PDFException e) {
									throw new RuntimeException(e);
								}
							}
						});
					} catch (Throwable e) {
						if (e.getCause() instanceof PDFException) {
							throw (PDFException) e.getCause();
						} else {
							throw new PDFException(e.getMessage(), e);
						}
					}
				} else {
					skippedPages += "Page " + currentPage + " contains invisible text... not processed" + "\n";
				}
			}

		} catch (final Throwable e) {
			e.printStackTrace();
			showError(e);

		} finally {
			// Copied into a final local so the event-thread runnable can read it.
			final String skipped = skippedPages;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dlg.dispose();
					if (!ObjectUtils.isEmpty((Object) skipped)) {
						ErrorDialog.showWarning(owner, "Some pages not processed due to invisible text", skipped);
					}

				}
			});
		}
	}

	/**
	 * Shows the error directly when already on the event thread, otherwise through invokeAndWait;
	 * permission errors use the dialog form without the OCR title.
	 */
	public void showError(final Throwable aEx) {
		if (SwingUtilities.isEventDispatchThread()) {
			if (aEx instanceof PDFPermissionException) {
				ErrorDialog.showError(owner, aEx);
			} else {
				ErrorDialog.showError(owner, "OCR", aEx.getMessage(), aEx);
			}
		} else {
			try {
				SwingUtilities.invokeAndWait(new Runnable() {

					@Override
					public void run() {
						if (aEx instanceof PDFPermissionException) {
							ErrorDialog.showError(owner, aEx);
						} else {
							ErrorDialog.showError(owner, "OCR", aEx.getMessage(), aEx);
						}

					}
				});

			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Must be set before the thread starts to affect the invisible-text check and the page
	 * rotation used for the layer.
	 */
	public void setOptions(OCROptions aOptions) {
		this.ocrOptions = aOptions;
	}

	public OCROptions getOptions() {
		return ocrOptions;
	}

}
