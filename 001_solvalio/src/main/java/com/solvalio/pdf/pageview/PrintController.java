/*
 * Prints a document on a background thread while a document-modal progress dialog is shown. The
 * thread is started from the dialog's windowOpened, and the dialog is disposed in the thread's
 * finally block, which ends setVisible's blocking call. A PrintListener posts per-page progress to
 * the event thread. After a successful print, the document's did-print JavaScript actions run and
 * a viewer client flag is set. Pressing or releasing the cancel button, or pressing Escape,
 * cancels the printer job.
 */
package com.solvalio.pdf.pageview;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PrintListener;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.PrintStatus;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfViewer.PDFViewerBean;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class PrintController {

	private PDFViewerBean viewer;
	private PrinterJob printerJob;
	private PrintRequestAttributeSet attributes;
	/**
	 * Counts from 1 and is read before onPageStarted increments it. With 4 pages in total, page
	 * index 0 shows 1*100/4 = 25%, and page index 3 shows 100%.
	 */
	private int pagesPrinted = 1;
	/**
	 * Starts at -1 so that the first page index, 0, counts as a new page.
	 */
	private int lastPageIndex = -1;
	private IPDFDocument document;
	
	public PrintController() {
		
	}
	
	public void print(final PDFViewerBean viewer, PrinterJob printerJob, final IPDFDocument document, PrintRequestAttributeSet attributes) {
		this.viewer = viewer;
		this.printerJob = printerJob;
		this.document = document;
		this.attributes = attributes;

		final ProgressDialog progressDialog = ProgressDialog.create(SwingUtilities.windowForComponent(viewer),
				ColorSpaces.strings.getString("Printing"), true);
		// Document-modal, so setVisible(true) at the end of print blocks until the print thread
		// disposes the dialog.
		progressDialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

		progressDialog.getCancelButton().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Cancel is only called if the job is not already cancelled, so a press followed
				// by a release cancels only once.
				if (!printerJob.isCancelled()) {
					printerJob.cancel();
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (!printerJob.isCancelled()) {
					printerJob.cancel();
				}
			}
		});

		progressDialog.setEscapeAction(new AbstractAction("esc") {
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				printerJob.cancel();
			}
		});

		// The print thread is not started here; the windowOpened handler starts it once the dialog
		// is on screen.
		final Thread thread = new Thread(new Runnable() {
			/**
			 * @see java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				PrintListener pl = new PrintListener() {
					@Override
					public void pagePrinting(IPDFDocument d, final int pageIndex) {
						// pagePrinting is called on the printing thread, so the progress and
						// counter updates are moved to the event thread.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								int totalPages = getTotalPages();
								int pagesPrinted = getPagesPrinted();
								progressDialog.setProgress(pagesPrinted * 100 / totalPages, ColorSpaces.strings.getString("Page") + " " + (pageIndex + 1));
								// The same page index reported twice leaves the counter unchanged.
								onPageStarted(pageIndex);
							}
						});
					}
				};

				try {
					document.addPrintListener(pl);

					// With no attribute set the job prints with its own settings; otherwise the
					// given attributes are passed along.
					if (PrintController.this.attributes == null)
						PrintController.this.printerJob.print();
					else
						PrintController.this.printerJob.print(PrintController.this.attributes);
					
					// The did-print actions and the client flag are skipped when printing throws.
					runDocDidPrintActions();

					ViewerClientProperties.setKFlag(PrintController.this.viewer, true);
				} catch (final Throwable e) {
					ErrorLogger.log(e);

					// A PrinterAbortException, as thrown when the job is cancelled, is logged but
					// shows no error dialog.
					if (!(e instanceof PrinterAbortException)) {
						SwingUtilities.invokeLater(new Runnable() {
							/**
							 * @see java.lang.Runnable#run()
							 */
							@Override
							public void run() {
								ErrorDialog.show(PrintController.this.viewer, ColorSpaces.strings.getString("Printing"), e.getMessage(), e);
							}
						});
					}
				} finally {
					// Runs on success, failure or cancel, so the printing status, the listener and
					// the dialog are always cleaned up.
					PrintStatus.setPrinting(false);
					document.removePrintListener(pl);
					progressDialog.dispose();
				}
			}
		});

		progressDialog.addWindowListener(new WindowAdapter() {
			/**
			 * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
			 */
			@Override
			public void windowOpened(WindowEvent arg0) {
				thread.start();
			}
		});

		progressDialog.setVisible(true);
	}
	
	private void runDocDidPrintActions() {
		
		if(document != null && ((ViewerGraphicsContext)document).getAdditionalActions() != null){
			
			Vector ads = ((ViewerGraphicsContext)document).getAdditionalActions().getDocDidPrintActions();
			
			if(ads != null && ads.size() > 0){
				QJavaScriptHandler jsHandler = ((ViewerGraphicsContext)document).getJSHandler();
				for(int i = 0; i < ads.size(); i++){
					// Entries that are not JSAction are skipped, as are all entries when there is
					// no JavaScript handler or it is INACTIVE.
					if(!(ads.get(i) instanceof JSAction) || jsHandler == null || jsHandler.getState() == QJavaScriptHandler.State.INACTIVE)
						continue;
				
					try {
						jsHandler.runAction((JSAction)ads.get(i));
					} catch(PDFException  e){
						if(ErrorLogger.isDebug()){
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private int getTotalPages() {
		// The copy count comes from the Copies attribute, or 1 if it is absent. For example, 3
		// pages with Copies 2 gives 6.
		if (attributes != null) {
			int copies = 1;
			if (attributes.get(Copies.class) != null)
				copies = ((Copies) attributes.get(Copies.class)).getValue();

			return document.getPageCount() * copies;
		}

		// Without attributes, the job's own copy count is multiplied by the page count of the
		// viewer's current document.
		return printerJob.getCopies() * viewer.getDocument().getPageCount();
	}

	/**
	 * Increment the number of pages printed when a new page starts printing
	 */
	private void onPageStarted(int currentPageIndex) {
		if (lastPageIndex != currentPageIndex) {
			pagesPrinted++;
			lastPageIndex = currentPageIndex;
		}
	}

	/**
	 * @return the number of printed pages
	 */
	private int getPagesPrinted() {
		return pagesPrinted;
	}
}
