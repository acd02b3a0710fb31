package com.solvalio.pdfNotes.dialogs;

import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.annotations.comments.IconAnnotationComponent;
import com.solvalio.pdf.annotations.ui.IconEditorBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfNotes.DocumentLoader;
import com.solvalio.pdfNotes.PDFNotesBean;
import com.solvalio.pdfNotes.util.FileUtils;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.support.PdfTemporaryPage;
import com.solvalio.pdfViewer.pages.DocumentChecks;
import com.solvalio.pdfViewer.content.XObjectForm;
import com.solvalio.settings.ViewerSettings;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.text.MessageFormat;

/**
 * Lets the user pick a page of a PDF document (or an image file) and uses the content of that page
 * as the icon of the edited annotation.
 */
public class PageIconEditor extends IconEditorBase {

	/**
	 * Create a new PageIconEditor
	 */
	public PageIconEditor(FormAnnotation paAnnot, Point2D compPoint, PDFNotesBean annotSetPnl) {
		super(paAnnot, compPoint, annotSetPnl);
	}

	/**
	 * Allows the user to select a file for adding the page icon
	 * @param directory path of the file, or empty to let the user choose one
	 * @param iPage page index, or -1 to ask the user
	 */
	@Override
	public void loadFile(String directory, int iPage) {
		File file;
		if (ObjectUtils.isEmpty((Object) directory)) {
			//No file was given, open a file dialog
			directory = FileDialogs.chooseFilePath(this, "", true, FileDialogs.openMode, FileUtils.getFileFilters(),
					FileUtils.getFileFilters()[2], null); //$NON-NLS-1$
		}
		// Checked again because the dialog may return empty or null when the user cancels, in
		// which case nothing is loaded.
		if (!ObjectUtils.isEmpty((Object) directory)) {
			file = new File(directory);
		} else {
			file = null;
		}

		if (file != null) {
			try {
				PDFDocument doc = null;
				// If the file is a PDF, load it as such, otherwise treat it
				// as an image
				if (ObjectUtils.areEqual((Object) FileUtils.getExtension(file), (Object) "pdf")) //$NON-NLS-1$
					doc = DocumentLoader.loadDocument((PDFNotesBean) getViewerBean(),
							new FilePDFSource(file), getViewerBean().getPasswordHandler());
				else
					doc = FileUtils.loadImageDocument(file, null,
							(PDFNotesBean) viewerBean);

				// Check the restrictions of the loaded document
				DocumentChecks.checkRestrictions(doc, ViewerSettings.restrictionCheck);
				
				// Any failure in loading, the restriction check or building the icon is only
				// printed, so the annotation keeps its previous icon.
				addPageIcon(doc, iPage);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * @param doc The document whose page becomes the icon
	 * @param iPage The page index, or -1 to ask the user
	 * @throws Exception If there was a problem adding the page icon.
	 */
	protected void addPageIcon(PDFDocument doc, int iPage) throws Exception {
		// If the page number is not -1 then the page number is valid and therefore explicit page number selection won't be needed. 
		if (iPage == -1) {
			//Only ask for a page if there is more than one page
			if (doc.getPageCount() > 1) {
				//Ask the user which page to use
				String res = ErrorDialog.showInputDialog(this,
						MessageFormat.format(
								LocalizedStrings.bundle.getString("SelectPageForIcon"), new Object[] { Integer.valueOf(doc.getPageCount()) }) + ":", "1"); ///$NON-NLS-1$

				//If the user cancels, return
				if (res == null)
					return;
			
				//Set the page to the desired page, but cap it at the bound of valid pages
				iPage = Math.min(Math.max(ObjectUtils.toInt((Object) res, 1) - 1, 0), doc.getPageCount() - 1);
			} else {
				//The page doesn't matter if the document only has one page
				iPage = 0;
			}
		}
		//Get the cropbox of the desired page
		PdfArray cropbox = PdfConverter.rectangleToPdfArray(doc.getPage(iPage).getCropBox());
		//Paint the content of that page into a temporary page
		PdfTemporaryPage temp = new PdfTemporaryPage(doc, doc.getPage(iPage), cropbox);
		// The page is painted into the temporary page's graphics before its XObject is read, so
		// the icon holds the page content.
		Graphics2D g2d = temp.createGraphics();
		doc.getPage(iPage).paintPageContent(g2d, true);
		//Create the icon transform that centers the crop box on the origin
		PdfArray array = new PdfArray();

		array.add(new PdfNumber(1.0));
		array.add(new PdfNumber(0.0));
		array.add(new PdfNumber(0.0));
		array.add(new PdfNumber(1.0));
		// The last two entries translate the form so the crop box centre lands on the origin; for
		// a crop box of 0 0 612 792 they are -306 and -396.
		array.add(new PdfNumber(-(ObjectUtils.toDouble(cropbox.get(0)) + ObjectUtils.toDouble(cropbox.get(2))) / 2d));
		array.add(new PdfNumber(-(ObjectUtils.toDouble(cropbox.get(1)) + ObjectUtils.toDouble(cropbox.get(3))) / 2d));
		temp.getXObject().put("Matrix", array); //$NON-NLS-1$

		//Update the icon of the annotation component
		XObjectForm ci = new XObjectForm(
				(PdfDictionary) temp.getXObject(), null, (DocumentResourceManager) ((PDFDocument)getViewerBean().getDocument()).getResourceManager());
		((IconAnnotationComponent)getAnnotComponent()).setIcon(ci);
		getAnnotComponent().revalidate();
		annotUpdated();
	}
}
