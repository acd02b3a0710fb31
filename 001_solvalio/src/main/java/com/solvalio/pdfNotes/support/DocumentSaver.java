/*
 * Runs the steps around writing an edited PDF to disk. prepareSave is called before the write: it
 * shows dialogs that can cancel the save by returning false, commits pending edits, syncs
 * bookmarks, flattens fast-signature annotations, locks non-signature form fields and runs the
 * document's will-save JavaScript actions. reloadAfterSave is called after the write: it points
 * the document at the saved file, clears the modified flag and the undo list, and queues the
 * did-save JavaScript actions on the Swing event thread. The will-save and did-save runners share
 * one pattern.
 */
package com.solvalio.pdfNotes.support;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.Annotation;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.annotations.comments.EditableAnnotation;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.SignatureField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ScaleProvider;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.page.LicenseGuard;
import com.solvalio.pdfViewer.panels.impl.BookmarkPanelImpl;
import com.solvalio.pdfViewer.panels.annotationtree.BookmarkPanelUtil;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Provides the necessary logic for saving a document in default PDFNotes behavior
 */
public class DocumentSaver {
	
		/**
		 * Returns true only when the caller may go on and write the file; each dialog branch
		 * returns false on any answer other than 0. Steps after commitEdits change the document
		 * (flattening, read-only flags), so a false return before them leaves it untouched.
		 */
		public static boolean prepareSave(PDFNotesBean pdfNotesBean, File file, PDFDocument pdfDocument, boolean makeEasyWarningOnly, boolean bErrorOnModified) {

			// Read-only file: offer a Save As option in the error dialog
			if (file.exists() && file.canWrite() == false) {
				// Option 0 is the "Save As..." button and option 1 is OK, so only the first choice
				// starts a Save As.
				int result = ErrorDialog.showOptions(pdfNotesBean, LocalizedStrings.notesMessages.getString("FileisReadonly"),
						new String[] { ColorSpaces.messages.getString("SaveAs") + "...", ColorSpaces.messages.getString("OK") } , 1);
				if (result == 0) {
					boolean bSuccess = pdfNotesBean.saveAs();
					
					// Pass the Save As result back to the bean's client property
					if (ViewerClientProperties.isSaveAsTracked(pdfNotesBean)) {
						ViewerClientProperties.setSaveAsResult(pdfNotesBean, bSuccess);
					}
				}
				// Returns false even when the Save As succeeded, so the caller never writes to the
				// read-only file itself.
				return false;
			}

			// The license warning applies only when overwriting an existing file whose document
			// requires processing and no license is present.
			if (file.exists() && LicenseGuard.requiresProcessing(pdfDocument)
					&& !ScaleProvider.isLicensed()) {
				int choice = ErrorDialog.showMessage(pdfNotesBean, LocalizedStrings.notesMessages.getString("DemoVersionSaveWarning"),
						3);
				if (choice != 0) {
					return false;
				}
			}
			
			// Runs before the modified and signature checks below, so pending edits are part of
			// the document state they read.
			pdfNotesBean.commitEdits();
			
			// Show a warning about saving a signed or annotated&signed document
			if (pdfDocument.isDocumentModified() && bErrorOnModified && makeEasyWarningOnly && 
					pdfDocument.getAcroForm() != null && ((AcroFormImpl) pdfDocument.getAcroForm()).hasSignedSignature()) {
				int result = ErrorDialog.showMessage(pdfNotesBean, LocalizedStrings.notesMessages.getString("SignatureSaveWarning"),
						3);
				
				if (result != 0) {
					return false;
				}
			}
	
			// Bookmarks are synced only when the bean reports changes, which skips the bookmark
			// panel work for unmodified documents.
			if (pdfNotesBean.isModified()) {
				BookmarkPanelImpl bookmarkPanel = (BookmarkPanelImpl) pdfNotesBean.getBookmarkPanel();
				BookmarkPanelUtil.syncBookmarks(bookmarkPanel);
			}
	
			// flatten the existing signatures
			boolean bSigExits = false;
			
			// flatten all annots that have signature appearances.
			int numPages = pdfDocument.getPageCount();
			for (int i = 0; i < numPages; i++) {
				PDFPage page = pdfDocument.getPage(i);
				try {
					Vector<Annotation> vecAnnotations = page.getAnnotations();
					for (int j = 0; j < vecAnnotations.size(); j++) {
						if (vecAnnotations.get(j) instanceof EditableAnnotation && 
								((EditableAnnotation) (vecAnnotations.get(j))).isFastSignature()) {
							
							// The confirmation is asked at most once: bSigExits becomes true after
							// the first match, so later signature annotations are flattened
							// without asking. It is also skipped when the document has no
							// AcroForm.
							if (!bSigExits && pdfDocument.getAcroForm() != null) {
								int result = ErrorDialog.showMessage(pdfNotesBean, 
										LocalizedStrings.notesMessages.getString("SaveWithSigOrInit"), 3);
								if (result != 0) {
									return false;
								}
							}
							bSigExits = true;
							page.flattenAnnotation(vecAnnotations.get(j));
						}
					}
				} catch (PDFException e) {
					// A PDFException while reading or flattening one page is printed and the loop
					// moves on to the next page.
					e.printStackTrace();
				}
			}
	
			// lock all form fields
			if (bSigExits && pdfDocument.getAcroForm() != null) {
				// Signature fields are skipped, so only the other fields get the read-only flag
				// and locked widgets; a null field list yields zero passes.
				Vector<FormField> vecFields = pdfDocument.getAcroForm().getFieldList();
	
				for (int i = 0; i < (vecFields == null ? 0 : vecFields.size()); i++) {
					if (vecFields.get(i) instanceof SignatureField) {
						continue;
					}
					
					FormField field = vecFields.get(i);
					field.setReadOnly(true);
					
					// To lock down the form, the widgets 
					// need to have the locked flag set. 
					Vector<Widget> vecWidgets = field.getWidgets();
					
					for (int k = 0; k < vecWidgets.size(); k++) {
						Widget widget = vecWidgets.get(k);
						widget.setLocked(true);
					}
				}
			}
			
			// Runs last, after flattening and locking, so the scripts run against the document as
			// it will be written.
			runWillSaveActions(pdfDocument);
			return true;
		}

		/**
		 * Does nothing when there are no additional actions or the will-save list is empty. Only
		 * JSAction entries run, and only when a JavaScript handler exists and is not INACTIVE; a
		 * failing action is printed in debug mode and the rest still run.
		 */
		private static void runWillSaveActions(PDFDocument pdfDocument) {
			if (pdfDocument.getAdditionalActions() == null) {
				return;
			}
	
			Vector actions = pdfDocument.getAdditionalActions().getDocWillSaveActions();
	
			if (actions == null || actions.size() <= 0) {
				return;
			}
	
			QJavaScriptHandler handler = pdfDocument.getJSHandler();
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction && handler != null
						&& handler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						handler.runDocWillSave((JSAction) actions.get(i));
					} catch (PDFException e) {
						if (ErrorLogger.isDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		
		/**
		 * Must be called after the file has been written: from then on the document reads from
		 * that file, counts as unmodified and has no undo history.
		 */
		public static void reloadAfterSave(PDFNotesBean pdfNotesBean, File file, PDFDocument pdfDocument) throws PDFException {
			PDFDocumentAccess.setDocumentSource(pdfDocument, new FilePDFSource(file));
			// Clears the flag on the bean's current document, which the caller is expected to pass
			// in as pdfDocument.
			PDFDocumentAccess.setDocumentModified((PDFDocument) pdfNotesBean.getDocument(), false);
			pdfNotesBean.getUndoManager().clearUndoList();
	
			// invokeLater defers the did-save scripts until the current event finishes, so they
			// run on the event thread after the reload steps above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					runDidSaveActions(pdfDocument);
				}
			});
		}
		
		/**
		 * Mirrors runWillSaveActions for the did-save action list: the same early returns, the
		 * same JSAction and handler-state filter, and the same debug-only printing of a failing
		 * action.
		 */
		private static void runDidSaveActions(PDFDocument pdfDocument) {
			if (pdfDocument.getAdditionalActions() == null) {
				return;
			}
	
			Vector actions = pdfDocument.getAdditionalActions().getDocDidSaveActions();
	
			if (actions == null || actions.size() <= 0) {
				return;
			}
	
			QJavaScriptHandler handler = pdfDocument.getJSHandler();
	
			for (int i = 0; i < actions.size(); i++) {
				if (actions.get(i) instanceof JSAction && handler != null
						&& handler.getState() != QJavaScriptHandler.State.INACTIVE) {
					try {
						handler.runDocDidSave((JSAction) actions.get(i));
					} catch (PDFException e) {
						if (ErrorLogger.isDebugEnabled()) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	
}
