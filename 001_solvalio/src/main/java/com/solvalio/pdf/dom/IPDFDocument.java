package com.solvalio.pdf.dom;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.DocumentViewPrefs;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.PrintListener;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.permissions.AllPDFPermissions;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.source.PDFSource;

import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Vector;

/**
 * A PDF document as the viewer and the processing library see it.
 */
public interface IPDFDocument extends Printable {

	/**
	 * Nothing in this interface says whether adding the same listener twice registers it twice.
	 */
	void addDocumentListener(IDocumentListener listener);

	void removeDocumentListener(IDocumentListener listener);

	AcroForm getAcroForm();

	DocumentInfo getDocumentInfo();

	DocumentViewPrefs getDocumentViewPrefs();

	Vector<IEmbeddedFile> getEmbeddedFiles();

	String getFileModifiedID();

	String getFileOriginalID();

	Action getOpenAction();

	IPDFPage getIPage(int pageIndex);

	Layer getLayer(int idx);

	int getLayerCount();

	String getMagnification();

	/**
	 * The Pageable is built for the given PrinterJob; print(PrintSettings) is the one-call
	 * alternative.
	 */
	Pageable getPageable(PrinterJob job);

	int getPageCount();

	String getPageLayout();

	String getPageMode();

	PDFSource getPDFSource();

	PrintSettings getPrintSettings();

	void setPrintSettings(PrintSettings printSettings);

	Bookmark getRootBookmark();

	String getText() throws PDFException;

	String getText(int pageIndex) throws PDFException;

	/**
	 * Declares both a permission failure and a printer failure, so callers must handle the two
	 * separately.
	 */
	void print(PrintSettings printSettings) throws PDFPermissionException, PrinterException;

	void setWatermark(IWatermark watermark);

	IWatermark getWatermark();

	boolean containsJavaScript();

	boolean isLinearized();

	String getLinearizationVersionNumber();

	AllPDFPermissions getPDFPermissions();

	IResourceManager getResourceManager();

	void close();

	void addPrintListener(PrintListener listener);

	void removePrintListener(PrintListener listener);

	/**
	 * add/removePrintListener manage the listeners this list returns.
	 */
	List<PrintListener> getPrintListeners();

	Vector<String> getDestinationNames() throws PDFException;
}
