package com.solvalio.pdfViewer.page;

import com.solvalio.pdf.Bookmark;
import com.solvalio.pdf.DocumentInfo;
import com.solvalio.pdf.DocumentViewPrefs;
import com.solvalio.pdf.IDocumentListener;
import com.solvalio.pdf.IEmbeddedFile;
import com.solvalio.pdf.IPassword;
import com.solvalio.pdf.IWatermark;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPermissionException;
import com.solvalio.pdf.PrintListener;
import com.solvalio.pdf.PrintSettings;
import com.solvalio.pdf.TextPosition;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.GotoPageAction;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.actions.TriggerActions;
import com.solvalio.pdf.annotations.IAnnotationFactory;
import com.solvalio.pdfProcess.support.PdfAnnotationFactory;
import com.solvalio.pdf.annotations.handles.ActionUtils;
import com.solvalio.pdf.util.PrinterUtils;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.PageLabels;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdf.util.OptionalContentGroup;
import com.solvalio.pdf.dom.IPDFDocument;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.errors.PDFErrorHandling;
import com.solvalio.pdf.form.AcroForm;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.javascript.QJavaScriptHandler;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfCloneable;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReference;
import com.solvalio.pdf.crypto.PdfRenderState;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdf.store.ObjectStore;
import com.solvalio.pdf.text.TextUtils;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.permissions.AllPDFPermissions;
import com.solvalio.pdf.permissions.DocMDPPermissions;
import com.solvalio.pdf.permissions.PasswordPermissions;
import com.solvalio.pdf.permissions.SignaturePermissions;
import com.solvalio.pdf.permissions.UsageRightsPermissions;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.LayerManager;
import com.solvalio.pdf.source.FilePDFSource;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdf.source.PDFSource;
import com.solvalio.pdf.pageview.PrintDialog;
import com.solvalio.pdfViewer.panels.annotationtree.ViewFactory;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * The base implementation for PDFDocument and PDFViewer.
 *
 */
public abstract class ViewerGraphicsContext implements IPDFDocument {

    /**
     * Any value other than ErrorLogger.LICENSE_VALID makes isDemoMode() true, so the text
     * accessors mark their output until setLicenseStatus stores that value.
     */
    private int licenseStatus = -1;
    
    /**
     * The number of extracted text items replaced by a demo marker when the document is not licensed.
     */
    private static final int DEMO_PAGE_COUNT = 5;
    /**
     * This is the floor for the spacing between marked items, so short pages get fewer than
     * DEMO_PAGE_COUNT markers rather than markers packed close together.
     */
    private static final int DEMO_INTERVAL = 6; //minimum number of items between demo markers.

    /**
     * The document's pages.
     */
    protected Vector<IPDFPage> pageList = new Vector<IPDFPage>();
    
    /**
     * PDF Collection
     */
    protected DocumentCollection pdfCollection = null;

    /**
     * Embedded file store.
     */
    protected EmbeddedFileStore embeddedFileStore;

    /**
     * The source the PDF document is read from.
     */
    protected PDFSource pdfSource;

    /**
     * Printing settings for this document.
     */
    private PrintSettings printSettings = new PrintSettings(true, true, false, true);

    /**
     * An object representing the root (in terms of listing) of the bookmark tree.
     */
    protected Bookmark rootBookmark;

    /**
     * The document's AcroForm, if it has one.
     */
    protected AcroFormImpl acroForm;

    /**
     * Controls how the document should be shown when opened (panels, thumbnails ...).
     */
    protected String pageMode = null;

    /**
     * Page layout to display the document.
     */
    protected String pageLayout = null;
    
    protected Action openAction;

    /**
     * Object store.
     */
    protected ObjectStore objectStore;

    /**
     * The content format trailer object.
     */
    protected PdfDictionary trailer;

    /**
     * Hold named destinations.
     */
    protected Destinations destinations;
    
    protected TemplateRegistry templateManager;

    /**
     * Document JavaScripts.
     */
    protected NamedJavaScript namedJavaScript;
    
    private Vector<PrintListener> printListeners = new Vector<PrintListener>();

    /**
     * Contains basic info about a document as: title, subject, author ...
     */
    protected DocumentInfo documentInfo;

    /**
     * Specifies how to display the document on screen. (page layout, page mode, hide toolbar ...)
     */
    protected DocumentViewPrefs viewPrefs;

    private DocumentResourceManager resourceManager;
    
    private  PdfAnnotationFactory annotationFactory;
    
    private IWatermark watermark = null;

    private QJavaScriptHandler jsHandler = null;
    
    private static Boolean rhinoAvailable = null;
    
    private TriggerActions additionalActions;
    
    private boolean calculateEnabled = true;
    
    protected DocMDPPermissions docMDPPermissions;
        
    protected UsageRightsPermissions usageRights;
    
    protected PageLabels pageLabels;

    /**
     * Creates a document for the given source without loading its content.
     */
    protected ViewerGraphicsContext(PDFSource pdfContentSource) throws PDFException {
        pdfSource = pdfContentSource;
    }

    /**
     * Creates a document and loads it from the given source.
     */
    protected ViewerGraphicsContext(PDFSource pdfContentSource, IPassword passwordProvider) throws PDFException {
        pdfSource = pdfContentSource;
        
        try {
        	// The whole document, including the form and the open action, is built before the XFA
        	// check and the startup scripts, because both depend on it.
        	buildDocument(initObjectStore(pdfContentSource, passwordProvider));
        } catch (IOException e) {
            throw new PDFException("Error reading input stream: " + e.getMessage());
        }
        
        if (PDFErrorHandling.isThrowXFADynamicException() && getAcroForm() != null && getAcroForm().isXFADynamic()) {
        	throw new PDFException(ColorSpaces.strings.getString("DynamicXFAWarning"));
        }

        // Document scripts run only after the document is fully built and has passed the XFA
        // check.
        runStartupScripts();
    }
    
    /**
     * The outcome is cached in a static field for the whole JVM, including a negative result, so
     * Rhino added later is not detected.
     */
    private final static boolean detectRhino() {
    	if (rhinoAvailable == null) {
    		rhinoAvailable = Boolean.FALSE;
    		
    		try
    		{
    			Class clContext = Class.forName("org.mozilla.javascript.Context");
    			
    			if (clContext != null) {
    				try {
    					// Rhino counts as usable only if Context has
    					// initSafeStandardObjects(ScriptableObject, boolean). Older builds without
    					// it produce a warning and a false result.
    					clContext.getMethod("initSafeStandardObjects", Class.forName("org.mozilla.javascript.ScriptableObject"), boolean.class);
    					rhinoAvailable = Boolean.TRUE;
    				} catch (NoSuchMethodException e) {
    					try {
							ErrorLogger.warn("Miminum version of Rhino must be at least 1.7.6.");
							ErrorLogger.warn("Incompatible version of Rhino in " + clContext.getProtectionDomain().getCodeSource().getLocation().toURI());
						} catch (URISyntaxException e1) {
							;
						}
    				} catch (SecurityException e) {
    					ErrorLogger.warn("Unable to determine Rhino compatibility : " + e.getMessage());
    				}
    			}
    		} catch (ClassNotFoundException e)
    		{
    			ErrorLogger.warn("Rhino not found");
    		}
    	}
    	
    	return rhinoAvailable;
    }

    /**
     * The default implementation is no-op since almost all the derived classes do not have any document listeners.
     */
    @Override
    public void addDocumentListener(IDocumentListener listener) {
    }

    /**
     * This method returns the AcroForm for this PDF.  If the document does not have an AcroForm this returns
     * null instead.
     *
     * @return The document's AcroForm, if it has one.
     */
    @Override
    public AcroForm getAcroForm() {
        return acroForm;
    }
    
    /**
     * Returns the annotation factory for this document, creating it on first use.
     * 
     * @return The factory used to create PDF annotations.
     */
    public IAnnotationFactory getAnnotationFactory() {
    	if (annotationFactory == null) {
    		annotationFactory = new PdfAnnotationFactory(this);
    	}
    	
    	return annotationFactory;
    }

    /**
     * This method returns generic document info associated with a PDF file such as the document's title ect.
     *
     * @return The document's info, or null.
     */
    @Override
    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    /**
     * Returns the document view prefs, if available.
     *
     * @return How to display the document, the view prefs (like page layout, page mode, zoom) ect.
     */
    @Override
    public DocumentViewPrefs getDocumentViewPrefs() {
        return viewPrefs;
    }

    /**
     * A static convenience method that allows users to get the basic information from a PDF file, such as the number
     * of pages ect. without building the whole document.
     *
     * @param is The input stream containing the PDF file.
     *
     * @return A simple data structure containing the basic information of the document, such as the number of pages ect.
     * @throws PDFException
     */
    public static DocumentInfo getDocumentInfo(InputStream is, IPassword passwordHandler) throws PDFException {

        try {
            ObjectStore objectStore = new ObjectStore(new InputStreamPDFSource(is), passwordHandler);

            PdfDictionary trailerObj = objectStore.getTrailer();

            PdfDictionary catalog = (PdfDictionary) trailerObj.get("Root");
            PdfDictionary pageTree = (PdfDictionary)catalog.get("Pages");
            PdfDictionary info = (PdfDictionary)trailerObj.get("Info");

            // Count is read from the top-level page tree node without loading any pages, so it is
            // the count the file declares.
            int numPages = ObjectUtils.toInt(pageTree.get("Count"));

            return new PDFDocumentInfo(numPages, info, catalog);

        } catch (IOException e) {
            throw new PDFException("Error reading PDF document.");
        }
    }

    /**
     * Returns a list containing the embedded files from the document, if any.
     *
     * @return The embedded files that are contained in the PDF file.
     */
    @Override
    public Vector<IEmbeddedFile> getEmbeddedFiles() {
        // This returns null, not an empty vector, when the document has no embedded file store.
        return embeddedFileStore != null ? embeddedFileStore.getEmbeddedFiles() : null;
    }

    public File getFile() {
        if(pdfSource instanceof FilePDFSource) {
            return ((FilePDFSource)pdfSource).getFile();
        }
        return null;
    }
    
    /**
     * This method returns the second element in the File Id.  This is used to uniquely identify the file if it is changed or modified.
     *
     * @return The latest version of this document's ID, or returns null if not found.
     */
    @Override
    public String getFileModifiedID() {
        // The second ID entry changes with each modification. A missing or short array, or a
        // non-string entry, gives null.
        try {
            PdfObject idObj = trailer.get("ID");
            if (idObj != null && idObj instanceof PdfArray) {
                PdfArray idArr = (PdfArray) idObj;
                if(idArr.size() > 1 && idArr.get(1) != null && idArr.get(1) instanceof PdfString) {
                    return ((PdfString)idArr.get(1)).getString(false);
                }
            }
        } catch(PDFException e) {
            return null;
        }
        return null;
    }
    
    /**
     * This method returns the second element in the File Id.  This is used to uniquely identify the file if it is changed or modified.
     *
     * @return The latest version of this document's ID object, or returns null if not found.
     */
    public PdfString getFileModifiedIDObj() {
        try {
            PdfObject idObj = trailer.get("ID");
            if (idObj != null && idObj instanceof PdfArray) {
                PdfArray idArr = (PdfArray) idObj;
                if(idArr.size() > 1 && idArr.get(1) != null && idArr.get(1) instanceof PdfString) {
                    return (PdfString)idArr.get(1);
                }
            }
        } catch(PDFException e) {
            return null;
        }
        return null;
    }   
    
    /**
     * This method returns the First element in the File Id.  This is used to uniquely identify the file that is not changed over time.
     *
     * @return The original document's ID, or returns null if not found.
     */
    @Override
    public String getFileOriginalID() {
        // The first ID entry identifies the original file and does not change when the file is
        // modified.
        try {
            PdfObject idObj = trailer.get("ID");
            if (idObj != null && idObj instanceof PdfArray) {
                PdfArray idArr = (PdfArray) idObj;
                if(idArr.size() > 0 && idArr.get(0) != null && idArr.get(0) instanceof PdfString) {
                    return ((PdfString)idArr.get(0)).getString(false);
                }
            }
        } catch(PDFException e) {
            return null;
        }
        return null;
    }
    
    /**
     * This method returns the First element in the File Id.  This is used to uniquely identify the file that is not changed over time.
     *
     * @return The original document's ID object, or returns null if not found.
     */
    public PdfString getFileOriginalIDObj() {
        try {
            PdfObject idObj = trailer.get("ID");
            if (idObj != null && idObj instanceof PdfArray) {
                PdfArray idArr = (PdfArray) idObj;
                if(idArr.size() > 0 && idArr.get(0) != null && idArr.get(0) instanceof PdfString) {
                    return (PdfString)idArr.get(0);
                }
            }
        } catch(PDFException e) {
            return null;
        }
        return null;
    }

    /**
     * This method returns the open action saved in the PDF document.
     *
     * @return The PDF documents saved OpenAction, or returns null if it does not have any saved OpenAction.
     */
    @Override
    public Action getOpenAction() {
        return openAction;
    }

    /**
     * Returns the internal PDF page for the given index.
     *
     * @param pageIndex The zero based page index.
     *
     * @return The Internal PDF Page at the given page index.
     */
    @Override
    public IPDFPage getIPage(int pageIndex) {
        // An index out of range throws ArrayIndexOutOfBoundsException from Vector.
        return pageList.get(pageIndex);
    }

    /**
     * This method retrieves the requested Layer of this document.
     *
     * @param idx 0 based index
     *
     * @return The document's Layer at the requested index.
     */
    @Override
    public Layer getLayer(int idx) {
        return ((DocumentResourceManager) getResourceManager()).getPatternResources().getLayer(idx);
    }

    /**
     * Returns the number of layers in this document.
     *
     * @return The number of layers.
     */
    @Override
    public int getLayerCount() {
        return ((DocumentResourceManager) getResourceManager()).getPatternResources().getLayerCount();
    }
    
    /**
     * This method returns a collection of OCGs in this document.
     * 
     * @return A collection of OCGs in this document.
     */
    public Collection<Layer> getOCGs() {
        return ((DocumentResourceManager) getResourceManager()).getPatternResources().getLayers();
    }

    /**
     * Return a vector of {@link TextPosition} objects detailing the positions of the text lines in this page.
     *
     * @param pageIndex The zero based page index to grab the text position for,
     *
     * @return A vector of {@link TextPosition} objects detailing the positions of the text lines in this page.
     * @throws PDFException 
     */
    public Vector<TextPosition> getLinesWithPositions(int pageIndex) throws PDFException {
        Vector<TextPosition> res = ((BasePage)getIPage(pageIndex)).getTextPositions();
        AffineTransform pageTransform = ((BasePage)getIPage(pageIndex)).getPageTransformWithoutMirror();
        if (isDemoMode() && res != null){
            // Marked items sit at interval/2 + i*interval. For example, 40 items give interval
            // max(8, 6) = 8, so the items at 4, 12, 20, 28 and 36 are marked. 12 items give
            // interval 6, so only 3 and 9 are marked, because 15 is past the end.
            int interval = Math.max(res.size() / DEMO_PAGE_COUNT, DEMO_INTERVAL);
            for (int i = 0; i < DEMO_PAGE_COUNT && interval/2 + i * interval < res.size(); i++)
            {
                TextPosition obj = res.get(interval/2 + i * interval);

                String demo = "DEMO";
                String word = obj.getText();
                StringBuffer wordBuff = new StringBuffer(word);

                // startPos lies in [0, length). StringBuffer.replace clamps an end past the
                // length, so "DEMO" overwrites up to four characters and may lengthen the word. An
                // empty word simply becomes "DEMO".
                int startPos = (int) (Math.random() * word.length());
                wordBuff.replace(startPos, startPos + demo.length(), demo);
                TextPosition replaced = new TextPosition(wordBuff.toString(), 
                		obj.getPDFSelectionShape(), 
                		obj.getAngle(), 
                		pageTransform, 
                		pageIndex + 1, 
                		obj.getPDFQuadrilaterals());
                res.set(interval/2 + i * interval, replaced);
            }
        }
        return res;
    }

    /**
     * This method returns the saved zoom/magnification value in this PDF document as a string.
     *
     * @return The saved zoom/magnification value of this PDF document, or returns null if not found
     */
    @Override
    public String getMagnification() {

        if (getOpenAction() instanceof GotoPageAction) {
            GotoPageAction oa = (GotoPageAction)getOpenAction();

            int zoomMode = oa.getZoomMode();

            // Mode 0 and any unlisted mode give null. Mode 4 gives a percentage; for example, a
            // scale of 1.5 gives "150.0".
            if (zoomMode == 1)
                return "Fit";
            if (zoomMode == 2)
                return "FitH";
            if (zoomMode == 3)
                return "FitV";
            if (zoomMode == 0)
                return null;
            if (zoomMode == 4)
                return Double.toString(oa.getScale() * 100);

        }

        return null;
    }

    /**
     * Returns a Pageable for this document.
     *
     * @param job
     *            Print job information
     *
     * @return A Pageable implementation for this document
     */
    @Override
    public Pageable getPageable(PrinterJob job) {
        return new DocumentPageable(job, this);
    }

    /**
     * Returns the number of pages in this document.
     *
     * @return The number of pages in the document.
     */
    @Override
    public int getPageCount() {
        return pageList.size();
    }

    /**
     * This method returns the saved page layout value in this PDF document.
     *
     * @return The saved page layout value of this PDF document, or returns null if not found
     */
    @Override
    public String getPageLayout() {
        return pageLayout;
    }

    /**
     * This method returns the saved page mode value in this PDF document.
     *
     * @return The saved page mode value of this PDF document, or returns null if not found
     */
    @Override
    public String getPageMode() {
        return pageMode;
    }

    /**
     * This method is used to return the PDF Source used to read this document.
     *
     * @return The PDF Source.
     */
    @Override
    public PDFSource getPDFSource() {
        return pdfSource;
    }

    /**
     * This method returns the printing settings associated with this PDF document.
     *
     * @return The current print settings, used during printing.
     */
    @Override
    public PrintSettings getPrintSettings() {
        return printSettings;
    }

    /**
     * Returns the resource manager object for this PDF document.
     *
     * @return The resource manager object for this PDF document.
     */
    public IResourceManager getResourceManager() {
        // The manager is created on first use and bound to the object store current at that
        // moment.
        if (resourceManager == null){
            resourceManager = new DocumentResourceManager(this, objectStore);
        }
        return resourceManager;
    }

    /**
     * This method retrieves the first bookmark in the PDF file.
     *
     * @return A linked list of all the bookmarks saved in the PDF, or null if not found.
     */
    @Override
    public Bookmark getRootBookmark() {
        return rootBookmark;
    }

    /**
     * This method returns the text in the document.
     *
     * @return String The text in the document.
     */
    @Override
    public String getText() throws PDFException {
        PermissionChecks.requireExtractText(this);

        StringBuffer docText = new StringBuffer();

        // The separator goes between pages only. N pages give N-1 separators, and an empty
        // document gives "".
        for (int i=0; i < getPageCount(); i++) {
        	docText.append(getText(i));

        	// Append the page separator after every page (except the last)
        	if (i != getPageCount() - 1) {
        		docText.append(TextUtils.PAGE_SEPARATOR);
        	}
        }

        return docText.toString();
    }

    /**
     * This method returns the text in the document for a specific page.
     *
     * @param pageIndex 	The zero based page index.
     *
     * @return String 		The text in the page.
     */
    @Override
    public String getText(int pageIndex) throws PDFException {
        PermissionChecks.requireExtractText(this);

        String res =  ((BasePage)getIPage(pageIndex)).getText();

        if (isDemoMode() && res != null){
            String toknizeStr = " ,/\";\n><():?&\'" ;

            StringTokenizer st = new StringTokenizer(res, toknizeStr, true);
            StringBuffer strBuffRes = new StringBuffer();
            String delim = "DEMO";
            int cnt = 1;

            // The interval is halved here and the counter fires when cnt % (2*interval) ==
            // interval. This is not capped at DEMO_PAGE_COUNT, so a word is replaced every
            // 2*interval counted tokens across the whole page. For example, 100 tokens give
            // max(20, 6) / 2 = 10, so a word is replaced at counts 10, 30, 50 and so on. The
            // divisor is never below 6, so the modulus is never zero.
            int interval = Math.max(st.countTokens() / DEMO_PAGE_COUNT, DEMO_INTERVAL) / 2;

            while (st.hasMoreTokens()) {

                String str = st.nextToken();

                // Delimiter tokens are returned because the tokenizer is built with returnDelims
                // set to true. They are never replaced; word tokens contain no delimiter
                // characters, so indexOf returns -1 for them.
                if (toknizeStr.indexOf(str) == -1 && (cnt % (interval*2) == interval) )
                {
                    //instead of inserting the real token, insert the demo delim
                    strBuffRes.append(delim);
                    cnt++;
                }else{

                    strBuffRes.append(str);
                    // While the counter sits on the trigger value, delimiters do not advance it,
                    // so the replacement lands on the next word instead of being skipped.
                    cnt += (cnt % (interval*2) == interval) ? 0 : 1;
                }
            }

            return strBuffRes.toString();

        }

        return res;

    }

    /**
     * This method returns the text of a page, split up into words.
     *
     * @return The words on the page.
     */
    public Vector<String> getWords(int pageIndex) throws PDFException {
        PermissionChecks.requireExtractText(this);

    	Vector<String> res = TextUtils.splitWords(getPageText(pageIndex));

    	if (isDemoMode() && res != null) {
            // This uses the same spacing as getLinesWithPositions, but the whole word is replaced
            // with "Demo".
            int interval = Math.max(res.size() / DEMO_PAGE_COUNT, DEMO_INTERVAL);
            for (int i = 0; i < DEMO_PAGE_COUNT && interval/2 + i * interval < res.size(); i++)
            {
                res.set(interval/2 + i * interval, "Demo");
            }
    	}

        return res;
    }

    /**
     * This method retrieves the vector of text positions that contains all the words in the current page plus the
     * position of these words.
     * @param pageIndex page number (starting from zero)
     * @return Vector of holding all the words in the current page plus its associated location
     * @throws PDFException
     */
    public Vector<TextPosition> getWordsWithPositions(int pageIndex) throws PDFException {
    	// These default delimiters differ from getText's: they add '.', '@', '*' and tab, and drop
    	// the quote characters.
    	return getWordsWithPositions(pageIndex, " ,/;\n><():?&.@*\t");
    }

    /**
     * This method retrieves the vector of text positions that contains all the words in the current page using
     * the passed toknizeStr string as the delimiters plus the position of these words.
     *
     * @param pageIndex page number (starting from zero).
     *
     * @param toknizeStr token string delimiter to be used in the tokenizing.
     *
     * @return Vector of holding all the string of the current page plus its associated location
     * @throws PDFException
     */
    public Vector<TextPosition> getWordsWithPositions(int pageIndex, String toknizeStr) throws PDFException {
    	
        Vector<TextPosition> res = getPageTextPositions(pageIndex, toknizeStr);
        AffineTransform pageTransform = ((BasePage)getIPage(pageIndex)).getPageTransformWithoutMirror();

        if (isDemoMode() && res != null)
        {
            // The whole item text is replaced, while the original selection shape and
            // quadrilaterals are kept.
            int interval = Math.max(res.size() / DEMO_PAGE_COUNT, DEMO_INTERVAL);

            for (int i = 0; i < DEMO_PAGE_COUNT && interval/2 + i * interval < res.size(); i++)
            {
                TextPosition obj = res.get(interval/2 + i * interval);

                final String demo = "DEMO";
                TextPosition replaced = new TextPosition(demo, obj.getPDFSelectionShape(), obj.getAngle(), pageTransform, pageIndex + 1, obj.getPDFQuadrilaterals());
                res.set(interval/2 + i * interval, replaced);
            }
        }

        return res;
    }

    /**
     * This method handles the printing of a single page for a specified document.
     *
     * @param g
     *            The graphics objects to print to.
     * @param pf
     *            The page format.
     * @param pageNum
     *            The page number.
     * @return An integer that indicates weather the page exists or not.
     * @throws PrinterException
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageNum) throws PrinterException {
    	// Permission is checked on every page callback, not only once per job.
    	if(!getPDFPermissions().isPrintAllowed(true)) {
    		throw new PrinterException(PermissionChecks.insufficientPermissionsMessage(ColorSpaces.strings.getString("Printing")));
    	}

        if (pageNum < getPageCount()) {
        	// Listeners are told about each page before it is rendered, including pages whose
        	// rendering then fails.
        	for(int i = 0; i < printListeners.size(); i++) {
        		printListeners.get(i).pagePrinting(this, pageNum);
        	}

            try {
                getIPage(pageNum).printPage((Graphics2D) g, pf, printSettings);
                return Printable.PAGE_EXISTS;
            } catch (PDFException e) {
                // Log error to error handler
                ErrorLogger.error(e);
                throw new PrinterException("Error printing page " + (pageNum + 1) + " - " + e.getMessage());
            }

        }
        // Returning NO_SUCH_PAGE is what tells PrinterJob that the document has ended.
        return Printable.NO_SUCH_PAGE;
    }

    /**
     * Prints the document, showing a print dialog to the user.
     *
     * @param printSettings The settings to print the document such as the size, color ..., or null to use
     *                      the current print settings.
     *
     * @throws PDFPermissionException
     * @throws PrinterException
     */
    @Override
    public void print(PrintSettings printSettings) throws PDFPermissionException, PrinterException{
        PermissionChecks.requirePrint(this);
        
        // A non-null argument replaces the stored settings permanently, not just for this job.
        if (printSettings != null)
            this.printSettings = printSettings;

        PrinterJob job = PrinterJob.getPrinterJob();

        if (!ObjectUtils.isEmpty((Object) getPDFSource().getName()))
            job.setJobName(getPDFSource().getName());

        // The null test is on the argument, so a null argument always shows the library's own
        // dialog whatever the stored settings say.
        if (printSettings == null || printSettings.isSolvalioPrintDialog()){
            PrintDialog pd = new PrintDialog(null, job, new HashPrintRequestAttributeSet(), this, this.printSettings);
            // Any result other than 1 is treated as a cancelled dialog, and nothing is printed.
            if(pd.showDialog() != 1) {
                return;
            }
            try {
                job.setPageable(pd.getPageable(this));
            } catch (ParseException e) {
                throw new PrinterException(e.getMessage());
            }
        }else{
            job.setPageable(new DocumentPageable(job, this));
            if(!job.printDialog()){
                return;
            }
        }

        job.print();
    }

    /**
     * Prints the document without showing a print dialog, using PrinterJob.print(attributeSet) when
     * attributes are given.
     *
     * @param jobName
     *            Passed to the printer job setup when not null
     * @param pSettings
     *            The PDF print settings
     * @param atts
     *            The print request attributes
     * @throws PrinterException
     */
    public void print(String jobName, PrintSettings pSettings, PrintRequestAttributeSet atts)	throws PDFPermissionException, PrinterException {
    	
        PermissionChecks.requirePrint(this);

        if (pSettings != null)
            printSettings = pSettings;

        PrinterJob job = PrinterJob.getPrinterJob();

        if (jobName != null){
            try {
                PrinterUtils.configureJob(job, jobName);
            } catch (PrinterException e) {
                // PrinterException is passed through unchanged. Every other Throwable, Errors
                // included, is reported as a PrinterException.
                throw e;
            } catch (Throwable e) {
                throw new PrinterException("Java 1.4.2 is needed to use this method.");
            }
        }

        job.setPageable(new DocumentPageable(job, this));

        // Without attributes, the job's current attributes are used.
        if (atts == null)
            job.print();
        else
            job.print(atts);
    }

    /**
     * The default implementation is no-op since almost all the derived classes do not have any document listeners.
     */
    @Override
    public void removeDocumentListener(IDocumentListener listener) {
    }

    /**
     * This method allows users to set their own printing settings to print the current PDF document.
     *
     * @param printSettings The settings to use when printing the document
     */
    @Override
    public void setPrintSettings(PrintSettings printSettings) {
        this.printSettings = printSettings;
    }

    /**
     * Builds the document from the given object store: reads the trailer and catalog and loads the pages,
     * actions, form, bookmarks, permissions and page labels.
     *
     * @throws PDFException
     */
    protected void buildDocument(ObjectStore objectStore) throws PDFException {

        // objectStore must be assigned before the first getResourceManager() call, because the
        // manager is created lazily with whatever store this field holds at that moment.
        this.objectStore = objectStore;

        trailer = this.objectStore.getTrailer();

        if (trailer == null) {
            throw new PDFException("Unable to parse document");
        }

        // Load the catalog dictionary.  This is required.
        PdfDictionary rootObj = (PdfDictionary)trailer.getEntry("Root");

        if (rootObj == null) {
            throw new PDFException("Missing root catalog.");
        }

        if(rootObj.get("Collection") instanceof PdfDictionary) {
            pdfCollection = new DocumentCollection((PdfDictionary) rootObj.get("Collection"));
        }

        // Layers are loaded here, before destinations, actions, the form and bookmarks, because
        // those steps all take the layer resources from the resource manager.
        embeddedFileStore = new EmbeddedFileStore(rootObj);
        
        ((DocumentResourceManager) getResourceManager()).getPatternResources().load(rootObj);

        // Load the PageMode and PageLayout entries from the document catalog
        loadInitialPage(rootObj);

        // set destination dictionary.  This is used to look up named destinations
        setDestinations(new Destinations(rootObj, this));
        
        templateManager = new TemplateRegistry(rootObj);

        // Pages must be loaded before the document info and the page labels, which both use the
        // page count. The destinations are already set, because the open action, form and
        // bookmarks below resolve against them.
        loadPages(rootObj);

        // Parse the Open Action
        openAction = loadOpenAction(rootObj);

        // Document-level javascript
        namedJavaScript = loadNamedJavaScript(rootObj);
        
        // Document's Additional Actions
        additionalActions = ActionUtils.parseTriggerActions((PdfDictionary)rootObj.get("AA"), this, getDestinations(), ((DocumentResourceManager) getResourceManager()).getPatternResources());

        // Load AcroForm, if available. Returns null otherwise
        acroForm = loadAcroForm(this.objectStore, rootObj, destinations);

        // Parse the bookmarks
        rootBookmark = loadBookmarks(rootObj, ((DocumentResourceManager) getResourceManager()).getPatternResources(), keepBkDict());

        // Load DocumentInfo
        documentInfo = initDocumentInfo(rootObj);

        // Load document viewer preferences
        viewPrefs = initViewerPreferences(rootObj);
        
        loadPermissions(rootObj);
        
        // This runs after the form is loaded, because signature verification goes through the
        // AcroForm.
        verifySignatures();

        PdfObject pageLabelsObj = rootObj.get("PageLabels");
        if (pageLabelsObj instanceof PdfDictionary) {
        	try {
        		// A malformed PageLabels tree is logged and left null, so getPageLabel falls back
        		// to one-based page numbers.
        		pageLabels = new PageLabels((PdfDictionary) pageLabelsObj, getPageCount());
        	} catch (PDFException e) {
        		ErrorLogger.error(e);
        	}
        }

        // The loading flag is cleared only when every earlier step succeeded. Any exception above
        // leaves it set.
        this.objectStore.setLoading(false);

    }

    /**
     * Loads a linear page list from the /Catalog /Pages structure.
     *
     * @param rootObj
     * @throws PDFException
     */
    private void loadPages(PdfDictionary rootObj) throws PDFException {
        // Access populated page tree
        PdfDictionary pages = (PdfDictionary) rootObj.get("Pages");

        if (pages != null){

            PdfArray kids = (PdfArray) pages.get("Kids");

            // Only the top-level Kids array is checked for emptiness. Nested nodes that hold no
            // pages still produce an empty page list.
            if (kids == null || kids.size() == 0)
                throw new PDFException("Document has no pages.");

            DocumentResourceManager resourceManager = (DocumentResourceManager) getResourceManager();
            loadPageTree(pages, kids, new PageReferenceUtil(), resourceManager);

        } else {
            throw new PDFException("Missing Pages entry in file catalog.");
        }
    }

    /**
     * Loads 'pages' if the structure is presented as a tree structure.
     *
     * @param pages
     * @param kids
     * @param parameters
     * @param resourceManager
     * @throws PDFException
     */
    private void loadPageTree(PdfDictionary pages, PdfArray kids, PageReferenceUtil parameters, DocumentResourceManager resourceManager) throws PDFException {
        // Inherited attributes combine this node with its ancestors and are passed down to every
        // descendant page.
        PageReferenceUtil params = new PageReferenceUtil(pages, parameters, resourceManager);

        // Loop through the Kids attribute, looking for page objects.
        // Descendant nodes are loaded recursively
        for (int i = 0; i < kids.size(); i++) {

            PdfObject pageObj = kids.get(i);

            if (pageObj instanceof PdfDictionary) {

                PdfDictionary pageRef = (PdfDictionary) pageObj;

                // If the page references a kids entry, it is a descendant node
                PdfObject childObj = pageRef.get("Kids");

                // Any node that has a Kids array is treated as an intermediate node. Kids entries
                // that are not dictionaries are ignored.
                if (childObj != null && childObj instanceof PdfArray) {
                    loadPageTree(pageRef, (PdfArray) childObj, params, resourceManager);
                } else {
                    // The page index is the list size at insertion time, so indices follow
                    // depth-first document order.
                    pageList.add(getPageInstance(this, params, pageRef, pageList.size()));
                }

            }
        }
    }

    protected boolean keepBkDict() {
        return false;
    }

    /**
     * Load the Open Action to display the document
     * <p>Can be specified as a destination or an action dictionary</p>
     *
     */
    private Action loadOpenAction(PdfDictionary catalog) throws PDFException {
    	
        PdfObject openAction = catalog.get("OpenAction");

        if (openAction instanceof PdfDictionary)
        {
            // Only the first parsed action is returned. Any actions that follow it are reached
            // through that action's next-action chain.
            Vector<Action> actions = new Vector<Action>();
            ActionUtils.parseActions((PdfDictionary)openAction, actions, destinations, ((DocumentResourceManager) getResourceManager()).getPatternResources());

            if (actions.size()==0)
                return null;

            return actions.get(0) ;
        }else{

            if (openAction instanceof PdfArray){

                // An array OpenAction is a bare destination and becomes a GotoPageAction. If it
                // cannot be resolved, or the OpenAction is any other type, the result is null.
                Destination dest = destinations.getDestination(openAction);
                
                //did we find the destination?
                if (dest!=null){
                	GotoPageAction res = new GotoPageAction(dest.getPage());
                	
                	ActionUtils.applyDestination(res, dest);
           		    
                	return res;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns 'D' array in the OpenAction dictionary
     *
     * @param catalog
     * @return
     * @throws PDFException
     */
    protected PdfArray getOpenActionArray(PdfDictionary catalog) throws PDFException {
        PdfObject oaObj = catalog.get("OpenAction");

        if (oaObj == null)
            return null;

        PdfArray oaArr = null;

        if (oaObj instanceof PdfDictionary) {
            // The D array is taken from the first GoTo action found in the Next chain. A D given
            // as a name or string yields null.
            PdfDictionary actionDict = findGoToDictionary((PdfDictionary) oaObj);

            if (actionDict != null) {

                PdfObject destArrObj = actionDict.get("D");

                if (destArrObj instanceof PdfArray) {
                    oaArr = (PdfArray) destArrObj;
                } else if (destArrObj instanceof PdfDictionary) {
                    System.out.println("Unsupported - 'D' action is dictionary.");
                } else {
                    System.out.println("Unsupported - 'D' action is invalid object.");
                }
            }
        } else if (oaObj instanceof PdfArray) {
            oaArr = (PdfArray) oaObj;
        }

        return oaArr;
    }

    protected Destinations getDestinations() {
        return destinations;
    }

    protected void setDestinations(Destinations map) {
        this.destinations = map;

        // During buildDocument this runs before the form exists. The form then receives the
        // destinations through loadAcroForm instead.
        if (getAcroForm() != null && getAcroForm() instanceof AcroFormImpl) {
            ((AcroFormImpl) this.getAcroForm()).setDestinations(map);
        }
    }

    protected IPDFPage getPageInstance(ViewerGraphicsContext pdfDocument, PageReferenceUtil parameters, PdfDictionary pageRef,
            int pageIndex) throws PDFException {

        return new DocumentPage(pdfDocument, parameters, pageRef, pageIndex);

    }

    /**
     * Initialize the class that stores general information about the PDF document.
     *
     * @param catalog
     *            The documents catalog
     * @throws PDFException
     */
    protected DocumentInfo initDocumentInfo(PdfDictionary catalog) throws PDFException {

        // Errors reading Info are ignored, and the info is then built with a null dictionary.
        PdfDictionary rawInfo = null;
        try {
            rawInfo = (PdfDictionary) trailer.get("Info");
        } catch(PDFException e) {}

        return new PDFDocumentInfo(pageList.size(), rawInfo, catalog) ;
    }

    /**
     * Initializes and loads the document's viewer preferences.
     *
     * @param catalog The document's catalog
     *
     * @throws PDFException
     */
    protected DocumentViewPrefs initViewerPreferences(PdfDictionary catalog) throws PDFException {

        PdfDictionary viewerPrefs = null;

        PdfObject viewerPrefsObj = catalog.get("ViewerPreferences");

        if(viewerPrefsObj instanceof PdfDictionary)
            viewerPrefs = (PdfDictionary) viewerPrefsObj;

        // Without a ViewerPreferences dictionary, the view prefs stay null.
        if (viewerPrefs == null)
            return null;

        return new ViewPrefsImpl(catalog, viewerPrefs);

    }

    protected ObjectStore initObjectStore(PDFSource pdfSource, IPassword passwordProvider) throws IOException, PDFException {
        return new ObjectStore(pdfSource, passwordProvider);
    }

    /**
     * This method loads the form if one exists
     *
     * @param catalog
     *            The PDF file catalog, as an PDFDictionary object
     * @param documentDestinations
     *            The PDF file destinations
     *
     * @return The AcroForm, if one exists, or null.
     * @throws PDFException
     */
    protected AcroFormImpl loadAcroForm(ObjectStore objectStore, PdfDictionary catalog, Destinations documentDestinations)
    throws PDFException {

        PdfObject acroFormObj = catalog.get("AcroForm");

        if (acroFormObj != null) {
            // Loading form dictionary
            if (acroFormObj instanceof PdfDictionary) {

            	// NeedsRendering is read from the catalog and defaults to false when it is absent.
            	boolean formNeedsRenderingFlag = ObjectUtils.toBoolean(catalog.get("NeedsRendering"), false);
            	
                AcroFormImpl nativeForm = new AcroFormImpl(this, objectStore, (PdfDictionary)acroFormObj, 
                		documentDestinations, formNeedsRenderingFlag);

                return nativeForm;
            }
        }

        return null;
    }

    /**
     * This method loads the Root Bookmark.
     *
     * @param catalog
     *            The PDF file catalog
     * @param resourceManager
     *            The document's layer resources
     * @throws PDFException
     */
    protected Bookmark loadBookmarks(PdfDictionary catalog, LayerManager resourceManager, boolean keepBkDict) throws PDFException {
    	
        PdfObject bookmarksObj = catalog.get("Outlines");
        if (bookmarksObj != null) {
            if (bookmarksObj instanceof PdfDictionary) {
                return new ViewFactory(null, (PdfDictionary) bookmarksObj,catalog, destinations, resourceManager, keepBkDict);

            }
        }

        return null;
    }

    /**
     * Reads the PageMode and PageLayout entries from the document catalogue.
     *
     */
    protected void loadInitialPage(PdfDictionary catalog) throws PDFException {

        PdfObject pageModeObj = catalog.get("PageMode");

        if (pageModeObj != null && pageModeObj instanceof PdfName)
            pageMode = ((PdfName)pageModeObj).getName();

        PdfObject pageLayoutObj = catalog.get("PageLayout");

        if (pageLayoutObj != null && pageLayoutObj instanceof PdfName)
            pageLayout = ((PdfName)pageLayoutObj).getName();

    }

    /**
     * Called after the document has finished parsing to verify any signatures contained within the document.
     *
     * @throws PDFException
     */
    public void verifySignatures() throws PDFException {
        if(acroForm != null && acroForm.hasSignedSignature()) {
            try {
                PDFContent pdfContent = pdfSource.getContent();
                ContentReader contentReader = new ContentReader(pdfContent);
                acroForm.verifySignatures(contentReader);
            } catch (IOException e) {
                throw new PDFException("Error reading content during digital signature verification.");
            }
        }
    }

    /**
     * Locates a GoTo dictionary either within the current dict or in the Next (arrays of) dictionary.
     *
     * @param actionDict
     * @return
     * @throws PDFException
     */
    private PdfDictionary findGoToDictionary(PdfDictionary actionDict) throws PDFException {

        PdfObject typeObj = actionDict.get("S");
        if (typeObj != null && typeObj instanceof PdfName) {

            // The search is depth-first through Next. A dictionary without an S name ends the
            // search for that branch, and its Next entries are not followed.
            if (((PdfName) typeObj).getName().equals("GoTo")) {
                return actionDict;
            } else {
                PdfObject nextObj = actionDict.getObject("Next");
                if (nextObj != null) {
                    if (nextObj instanceof PdfDictionary) {
                        return findGoToDictionary((PdfDictionary) nextObj);
                    } else if (nextObj instanceof PdfArray) {
                        PdfArray nextArr = (PdfArray) nextObj;

                        for (int i = 0; i < nextArr.size(); i++) {
                            PdfDictionary dict = findGoToDictionary((PdfDictionary) nextArr.get(i));
                            if (dict != null)
                                return dict;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Retrieves the text items of a page, split by the given separators, with their positions in the page.
     *
     * @param pageIndex Page number (starting from zero)
     * @param str Separator characters
     * 
     * @return Vector of holding the text items in the page plus their associated location
     *
     * @throws PDFException
     */
    private Vector<TextPosition> getPageTextPositions(int pageIndex, String str) throws PDFException {
        // Unlike getIPage, an index out of range is reported as a PDFException.
        if ((pageIndex < 0) || (pageIndex > getPageCount() - 1))
            throw new PDFException("Invalid Page Number");

        return ((BasePage)getIPage(pageIndex)).findPageText(str);
    }

    private String getPageText(int pageIndex) throws PDFException {
        if ((pageIndex < 0) || (pageIndex > getPageCount() - 1))
            throw new PDFException("Invalid Page Number");

        return getIPage(pageIndex).getText();
    }

	/**
	 * Sets the watermark for this document. Use null to clear this property.
	 * 
	 * @param watermark The watermark to use with the current document
	 */
    @Override
	public void setWatermark(IWatermark watermark){
		this.watermark = watermark;
	}

	/**
	 * @return The Watermark that has been applied to this document
	 */
    @Override
	public IWatermark getWatermark(){
		return watermark;
	}

    public QJavaScriptHandler getJSHandler() {
    	// This stays null while Rhino is unavailable, so every caller must check for null.
    	if (jsHandler == null && detectRhino()) {
    		jsHandler = new QJavaScriptHandler(this);
    	}
    	return jsHandler;
    }
    
    /**
     * Runs the document-level named scripts and the JavaScript open action.
     * 
     */
    private void runStartupScripts() throws PDFException {
    	// Startup scripts are skipped entirely when there is no handler or the handler is
    	// INACTIVE.
    	if (getJSHandler() == null || getJSHandler().getState() == QJavaScriptHandler.State.INACTIVE) {
    		return;
    	}
    	
    	if (getNamedJavaScript() != null) {
    		// Named scripts run in the order of the stored map, before the open action's script.
    		for (Object next : getNamedJavaScript().values()) {
    			if (next instanceof JSAction) {
    				getJSHandler().executeAction((JSAction)next);
    			}
    		}
    	}
    	
    	JSAction jsOpenAction = getJSOpenAction();
    	
    	if (jsOpenAction != null) {
    		getJSHandler().executeAction(jsOpenAction);
    	}
    }
    
    private NamedJavaScript loadNamedJavaScript(PdfDictionary rootObj) throws PDFException {
       	PdfObject namesDictObj = rootObj.get("Names");
    	
      	if (namesDictObj != null && namesDictObj instanceof PdfDictionary) {
    		PdfObject jsDictObj = ((PdfDictionary)namesDictObj).get("JavaScript");
    		
    		if (jsDictObj != null && jsDictObj instanceof PdfDictionary) {	    			
    			return new NamedJavaScript((PdfDictionary)jsDictObj);
    		}
    	}
    	
    	return null;
    }

	public JSAction getJSOpenAction() {
    	Action openAction = this.openAction;
    	
    	// This walks the open action's Next chain and returns only the first JavaScript action
    	// found.
    	while (openAction != null) {
    		if (openAction instanceof JSAction) {
    			return (JSAction)openAction;
    		}
    		
    		openAction = openAction.getNextAction();
    	}
    	
    	return null;
    }

	public TriggerActions getAdditionalActions() {
		return additionalActions;
	}

	public void setAdditionalActions(TriggerActions additionalActions) {
		// The field is updated before the catalog is written. If writing fails, the error is only
		// logged, and the in-memory actions can then differ from the catalog's /AA entry.
		this.additionalActions = additionalActions;

		try {
			PdfDictionary rootObj = (PdfDictionary)trailer.get("Root");
			PdfDictionary pageTree = (PdfDictionary)rootObj.get("Pages");
			
            if (this.additionalActions != null && !this.additionalActions.isEmpty()) {
            	PdfDictionary aaDict = (PdfDictionary) rootObj.get("AA");
       			
            	if (aaDict == null) {
           			aaDict = new PdfDictionary();
           			
           			rootObj.put("AA", aaDict);
           		}
            	
            	if (this.additionalActions.getDocCloseActions() != null && this.additionalActions.getDocCloseActions().size() > 0) {
            		PdfDictionary prevDict = null;
            		
            		// Each trigger's list becomes one chain linked through Next. For example,
            		// three close actions give AA[DOC_CLOSE] = d1, d1.Next = d2, d2.Next = d3.
            		for (int i=0; i < this.additionalActions.getDocCloseActions().size(); i++) {
	            		PdfDictionary currDict = ActionUtils.toDictionary(this.additionalActions.getDocCloseActions().get(i), pageTree);
                		
	            		if (prevDict == null) {
	            			aaDict.set(TriggerActions.DOC_CLOSE, currDict);
	            		} else {
	            			prevDict.set("Next", currDict);
	            		}
	            		
	            		prevDict = currDict;
            		}
            	} else if (aaDict.getValue(TriggerActions.DOC_CLOSE) != null){
            		// An empty or null list for a trigger removes that trigger's key, so stale
            		// actions are not kept in the file.
            		aaDict.remove(TriggerActions.DOC_CLOSE);
            	}
            	
            	if (this.additionalActions.getDocWillSaveActions() != null && this.additionalActions.getDocWillSaveActions().size() > 0) {
            		PdfDictionary prevDict = null;
            		
            		for (int i=0; i < this.additionalActions.getDocWillSaveActions().size(); i++) {
	            		PdfDictionary currDict = ActionUtils.toDictionary(this.additionalActions.getDocWillSaveActions().get(i), pageTree);
                		
	            		if (prevDict == null) {
	            			aaDict.set(TriggerActions.DOC_WILL_SAVE, currDict);
	            		} else {
	            			prevDict.set("Next", currDict);
	            		}
	            		
	            		prevDict = currDict;
            		}
            	} else if (aaDict.getValue(TriggerActions.DOC_WILL_SAVE) != null){
            		aaDict.remove(TriggerActions.DOC_WILL_SAVE);
            	}
            	
            	if (this.additionalActions.getDocDidSaveActions() != null && this.additionalActions.getDocDidSaveActions().size() > 0) {
            		PdfDictionary prevDict = null;
            		
            		for (int i=0; i < this.additionalActions.getDocDidSaveActions().size(); i++) {
	            		PdfDictionary currDict = ActionUtils.toDictionary(this.additionalActions.getDocDidSaveActions().get(i), pageTree);
                		
	            		if (prevDict == null) {
	            			aaDict.set(TriggerActions.DOC_DID_SAVE, currDict);
	            		} else {
	            			prevDict.set("Next", currDict);
	            		}
	            		
	            		prevDict = currDict;
            		}
            	} else if (aaDict.getValue(TriggerActions.DOC_DID_SAVE) != null){
            		aaDict.remove(TriggerActions.DOC_DID_SAVE);
            	}
            	
            	if (this.additionalActions.getDocWillPrintActions() != null && this.additionalActions.getDocWillPrintActions().size() > 0) {
            		PdfDictionary prevDict = null;
            		
            		for (int i=0; i < this.additionalActions.getDocWillPrintActions().size(); i++) {
	            		PdfDictionary currDict = ActionUtils.toDictionary(this.additionalActions.getDocWillPrintActions().get(i), pageTree);
                		
	            		if (prevDict == null) {
	            			aaDict.set(TriggerActions.DOC_WILL_PRINT, currDict);
	            		} else {
	            			prevDict.set("Next", currDict);
	            		}
	            		
	            		prevDict = currDict;
            		}
            	} else if (aaDict.getValue(TriggerActions.DOC_WILL_PRINT) != null){
            		aaDict.remove(TriggerActions.DOC_WILL_PRINT);
            	}
            	
            	if (this.additionalActions.getDocDidPrintActions() != null && this.additionalActions.getDocDidPrintActions().size() > 0) {
            		PdfDictionary prevDict = null;
            		
            		for (int i=0; i < this.additionalActions.getDocDidPrintActions().size(); i++) {
	            		PdfDictionary currDict = ActionUtils.toDictionary(this.additionalActions.getDocDidPrintActions().get(i), pageTree);
                		
	            		if (prevDict == null) {
	            			aaDict.set(TriggerActions.DOC_DID_PRINT, currDict);
	            		} else {
	            			prevDict.set("Next", currDict);
	            		}
	            		
	            		prevDict = currDict;
            		}
            	} else if (aaDict.getValue(TriggerActions.DOC_DID_PRINT) != null){
            		aaDict.remove(TriggerActions.DOC_DID_PRINT);
            	}
            	
            	// The modified flag is cleared only on this path, after all five triggers have
            	// been written.
            	this.additionalActions.setModified(false);
            } else if (rootObj.getValue("AA") != null) {
            	// When no additional actions remain, the catalog's whole /AA entry is dropped.
            	rootObj.remove("AA");
            }
		} catch (Exception e) {
			ErrorLogger.error(e);
		}
	}

    public LinkedHashMap<String, JSAction> getNamedJavaScript() {
		if (namedJavaScript != null) {
			return namedJavaScript.getScripts();
		}
		
		return null;
	}

	public void setNamedJavaScript(LinkedHashMap<String, JSAction> scripts) throws PDFException {
		if (namedJavaScript == null) {
			namedJavaScript = new NamedJavaScript(null);
		}
		
		namedJavaScript.setScripts(scripts, (PdfDictionary)this.trailer.get("Root"));
	}

	public void addToASEntry(OptionalContentGroup layer) throws PDFException {
		PdfDictionary catalog = (PdfDictionary)trailer.get("Root");
		
		PdfDictionary ocProperties = (PdfDictionary)catalog.getObject("OCProperties");
		
		// Nothing is written when the catalog has no OCProperties. Each call appends one View and
		// one Print usage entry, each listing only this layer.
		if (ocProperties != null) {			
			PdfDictionary ocPropertiesD = (PdfDictionary)ocProperties.getObject("D");
			
			PdfArray asArr = (PdfArray)ocPropertiesD.getObject("AS");
			
			if (asArr == null) {
				asArr = new PdfArray();
				ocPropertiesD.put("AS", asArr);
			}
			
			PdfDictionary viewUsageDict = new PdfDictionary();
			PdfArray categoryArr = new PdfArray();
			
			categoryArr.add(new PdfName("View"));
			
			viewUsageDict.put("Category", categoryArr);
			viewUsageDict.put("Event", new PdfName("View"));

			PdfArray usageOCGs = new PdfArray();
			
			usageOCGs.add(layer.getReference());
			viewUsageDict.put("OCGs", usageOCGs);
			
			asArr.add(viewUsageDict);
			
			PdfDictionary printUsageDict = new PdfDictionary();
			PdfArray printCategoryArr = new PdfArray();
			
			printCategoryArr.add(new PdfName("Print"));
			
			printUsageDict.put("Category", printCategoryArr);
			printUsageDict.put("Event", new PdfName("Print"));

			PdfArray usagePrintOCGs = new PdfArray();
			
			usagePrintOCGs.add(layer.getReference());
			printUsageDict.put("OCGs", usagePrintOCGs);
			
			asArr.add(printUsageDict);
		}
	}

	public void updateOCDefaultConfig(Layer layer) throws PDFException {
		PdfDictionary catalog = (PdfDictionary)trailer.get("Root");
		PdfDictionary ocProperties = (PdfDictionary)catalog.getObject("OCProperties");
		
		if (ocProperties != null) {
			PdfDictionary ocPropertiesD = (PdfDictionary)ocProperties.getObject("D");
			PdfReference ref = ((OptionalContentGroup) layer).getReference();
		
			PdfArray onArr = (PdfArray)ocPropertiesD.getObject("ON");
			PdfArray offArr = (PdfArray)ocPropertiesD.getObject("OFF");
			
			PdfArray opposite = null;
			String oppositeKey = null;
			
			// A default state of 1 adds the layer to ON, and 0 adds it to OFF. Any other state
			// leaves both arrays as they are.
			if (layer.getDefaultState() == 1) {
				if (onArr == null) {
					onArr = new PdfArray();
					ocPropertiesD.put("ON", onArr);
				}
								
				if (!onArr.contains(ref)) {					
					onArr.add(ref);
				}
				
				opposite = offArr;
				oppositeKey = "OFF";
			} else if (layer.getDefaultState() == 0) {
				if (offArr == null) {
					offArr = new PdfArray();
					ocPropertiesD.put("OFF", offArr);
				}
				if (!offArr.contains(ref)) {					
					offArr.add(ref);
				}
				
				opposite = onArr;
				oppositeKey = "ON";
			}
			
			if (opposite != null) {
				for (int i=0; i < opposite.size(); i++) {
					if (ref.equals(((PdfDictionary)opposite.get(i)).getReference())) {
						opposite.remove(i);
					}
				}
				
				// An ON or OFF array left empty is removed rather than written as an empty array.
				if (opposite.size() < 1) {
					ocPropertiesD.removeKey(oppositeKey);
				}
			}
			
			PdfArray lockedArray = (PdfArray)ocPropertiesD.get("Locked");
			
			if (lockedArray == null) {
				lockedArray = new PdfArray();
				
				ocPropertiesD.put("Locked", lockedArray);
			}
			
			if (!layer.isLocked()) {
				for (int i=0; i < lockedArray.size(); i++) {					
					if (ref.equals(((PdfDictionary)lockedArray.get(i)).getReference())) {
						lockedArray.remove(i);
					}
				}
			} else if (!lockedArray.contains(ref)) {
				lockedArray.add(ref);
			}
			
			// The Locked array is created up front so it can be updated, then removed again if it
			// ends up empty.
			if (lockedArray.size() < 1) {
				ocPropertiesD.removeKey("Locked");
			}
		}		
	}

	public OptionalContentGroup findLayer(String name, boolean viewVisible, boolean printVisible) throws PDFException {
		OptionalContentGroup res = null;
		
		PdfDictionary catalog = (PdfDictionary)trailer.get("Root");
		PdfDictionary ocProperties = (PdfDictionary)catalog.getObject("OCProperties");
		
		if (ocProperties != null) {
			PdfArray ocgs = (PdfArray)ocProperties.getObject("OCGs");
			
			if (ocgs != null) {
				
				for (int i=0; i < ocgs.size(); i++) {
					PdfObject ocgObj = ocgs.get(i);
					
					if (ocgObj != null && ocgObj instanceof PdfDictionary) {
						
						PdfObject nameObj = ((PdfDictionary)ocgObj).getObject("Name");
						
						if (nameObj != null && ObjectUtils.areEqual((Object) nameObj.asString(), (Object) name)) {
							// Only the names "Header" and "Watermark" can ever be returned. Any
							// other name matches nothing, and the method returns null.
							boolean toAdd = ObjectUtils.areEqual((Object) name, (Object) "Header");							
							
							// A "Watermark" group matches only when its Usage View/ViewState and
							// Print/PrintState being /ON agree with viewVisible and printVisible.
							// For example, viewVisible true with printVisible false needs
							// ViewState /ON and PrintState not /ON.
							if (ObjectUtils.areEqual((Object) name, (Object) "Watermark")) {
								PdfObject usageObj = ((PdfDictionary)ocgObj).getObject("Usage");
								
								if (usageObj != null && usageObj instanceof PdfDictionary) {
									PdfObject viewUsage = ((PdfDictionary)usageObj).getObject("View");
									PdfObject printUsage = ((PdfDictionary)usageObj).getObject("Print");
									
									if (viewUsage != null && printUsage != null &&
											viewUsage instanceof PdfDictionary && printUsage instanceof PdfDictionary) {									
										PdfObject viewState = ((PdfDictionary)viewUsage).getObject("ViewState");
								
										PdfObject printState = ((PdfDictionary)printUsage).getObject("PrintState");
										
										if (viewState != null && printState != null && 
												viewState.isName("ON") == viewVisible &&
												printState.isName("ON") == printVisible) {
											toAdd = true;
										}
									}
								}
							}
							
							if (toAdd) {
								return ((DocumentResourceManager) getResourceManager()).getPatternResources().findLayer((PdfDictionary)ocgObj);
							}
						}
					}
				}
			}
			
		}
		
		return res;
	}

    @Override
	public boolean containsJavaScript() {
    	// Without Rhino there is no handler, so this always reports false.
    	if (getJSHandler() != null && getJSHandler().getState() != QJavaScriptHandler.State.UNKNOWN) {
    		return true;
    	}
    	
    	return false;
    }
    
    public boolean hasEmptyMandatoryField() {
    	boolean res = false;
    	
    	if (acroForm != null) {
    		Vector fields = acroForm.getFieldList();
    		
    		if (fields != null) {
	    		for (int i=0; i < fields.size(); i++) {
	    			FormField field = (FormField) fields.get(i);
	
	    			if (field.isRequired()) {	    				
	    				if (field.isEmpty()) {
	    					return true;
	    				}
	    			}
	    		}
    		}
    	}
    	
    	return res;
    }

	/**
	 * Calculation is switched off while the fields recalculate, so value changes made by a
	 * calculation do not re-enter this method. The caller's previous state is restored afterwards.
	 */
	public void calculateNow(FormField field) {		
		QJavaScriptHandler jsHandler = getJSHandler();
		boolean calculateState = isCalculate();
		
		// Nothing runs without a JavaScript handler, a form with a calculation order, and
		// calculation enabled. Without Rhino, getJSHandler() is null and this method does nothing.
		if (!(jsHandler != null && getAcroForm() != null && getAcroForm().getCalculationOrder() != null && calculateEnabled)) {
			return;
		}
		
		setCalculate(false);
		
		Vector calculationOrder = getAcroForm().getCalculationOrder();
		
		for (int i=0; i < calculationOrder.size(); i++) {	
			FormFieldBase calcField = (FormFieldBase) calculationOrder.get(i);
    		
    		try {
    			// A failing field is skipped so that the remaining fields in the calculation order
    			// still run.
    			calcField.runCalculate(field);
				
				// This re-disables calculation after each field, in case a field's script turned
				// it back on partway through the order.
				setCalculate(false);
			} catch (PDFException e) {}

		}
		
		setCalculate(calculateState);
	}
	
	public void setCalculate(boolean enabled) {
		calculateEnabled = enabled;
	}
	
	public boolean isCalculate() {
		return calculateEnabled;
	}

	/**
	 * Returns true if the open document is linearized
	 * @return
	 */
    @Override
	public boolean isLinearized() {
		return objectStore.isLinearized();
	}

	/**
	 * Sets the linearization state for this document
	 * 
	 * @param isLinearized
	 */
	public void setLinearized(boolean isLinearized) {
		objectStore.setLinearized(isLinearized);
	}

	/**
	 * Returns the linearization version number when a PDF is linearized
	 * @return
	 */
    @Override
	public String getLinearizationVersionNumber() {
		return objectStore.getLinearizationVersion();
	}
	
	public BasePage findPageFromReference(PdfReference pageRef) throws PDFException {		
		for (int i=0; i < pageList.size(); i++) {
			BasePage page = (BasePage) pageList.get(i);	
			
			// This is a linear scan comparing the page dictionaries' references.
			if (page.pageDictionary.getReference().sameAs(pageRef)) {
				return page;
			}
		}
	
		return null;
	}

	@Override
	public AllPDFPermissions getPDFPermissions() {
		// A new combined object is built on each call, so signature permissions reflect the form
		// as it is now.
		AllPDFPermissions allPermissions = new AllPDFPermissions(getPasswordPermissions(),docMDPPermissions, usageRights,
	            new SignaturePermissions(PermissionChecks.hasEditableAcroForm(this),  PermissionChecks.hasSignedSignatureField(this)));
	    
		return allPermissions;
	}

	protected PasswordPermissions getPasswordPermissions() {
		try {
			PdfRenderState pdfState = objectStore.getEncryption();
			
			if (pdfState != null) {
				return pdfState.getPasswordPermissions();
			}
		} catch (PDFException e) {
		}
		
		// Without a render state, or on error, default password permissions are used.
		return new PasswordPermissions();
	}

	private void loadPermissions(PdfDictionary catalog) throws PDFException {
		// Load DocMDP permissions and UR usage rights from the Perms dictionary
		PdfDictionary permsDict = (PdfDictionary)catalog.get("Perms");
		
		// Only the first Reference entry whose TransformMethod is DocMDP is used. The loop breaks
		// even when that entry has no P value.
		if (permsDict != null && permsDict.get("DocMDP") != null) {
			PdfDictionary docMDPTransformDict = (PdfDictionary)permsDict.get("DocMDP");
			
			PdfArray referenceArray = (PdfArray)docMDPTransformDict.get("Reference");
			
			if (referenceArray == null) {
				ErrorLogger.warn("Found DocMDP permissions, but missing Reference array.");
			} else {
				PdfCloneable.ElementIterator iter = referenceArray.iterator();
				
				while (iter.hasNext()) {
					PdfObject tmpPdfObj = iter.next().resolve();
					
					if (tmpPdfObj instanceof PdfDictionary) {
						PdfDictionary dict = (PdfDictionary) tmpPdfObj;
						
						String tranformString = dict.get("TransformMethod").asString();
						
						if ("DocMDP".equals(tranformString))
						{
							PdfDictionary transformDict = (PdfDictionary)dict.get("TransformParams");
							
							if (transformDict != null && transformDict.get("P") != null) {
								PdfNumber transformP = (PdfNumber)transformDict.get("P");
								
								try {
									// A P value the permissions class rejects leaves
									// docMDPPermissions null instead of failing the load.
									docMDPPermissions = new DocMDPPermissions(transformP.intValue());
								} catch (Exception e) {
									if (ErrorLogger.isDebug())
										e.printStackTrace();
								}
							}
							
							
							break;
						}
					}
				}
			}
		}
		
		if (permsDict != null) {
			if (permsDict.getEntry("UR3") != null || permsDict.getEntry("UR") != null) {
				PdfDictionary urDict = null;
				String dictKey = null;
				
				// UR3 takes precedence over UR when both are present. The TransformMethod of the
				// reference must equal the key that was chosen.
				if (permsDict.get("UR3") != null) {
					urDict = (PdfDictionary)permsDict.get("UR3");
					dictKey = "UR3";
				} else {	
					urDict = (PdfDictionary)permsDict.get("UR");
					dictKey = "UR";
				}

				PdfArray referenceArray = (PdfArray)urDict.get("Reference");
				
				// Reference entries that are not dictionaries throw InvalidObjectTypeException and
				// are skipped.
				for (int i=0; referenceArray != null && i < referenceArray.size(); i++) {					
					try {						
						PdfDictionary dictObj = referenceArray.getAs(i, PdfDictionary.class);
						
						String tranformString = dictObj.get("TransformMethod").asString();
						
						if (dictKey.equals(tranformString)) {
							PdfDictionary transformDict = (PdfDictionary)dictObj.get("TransformParams");
							
							// Usage rights are granted for forms only when TransformParams
							// contains a Form entry. The first matching reference ends the search.
							usageRights = new UsageRightsPermissions(transformDict.get("Form") != null);
							return;
						}
					} catch (InvalidObjectTypeException e) {
					}
				}
			}
		}
	}
	
	/**
	 * Both UR keys are removed, and only when usage rights were loaded. Perms itself goes once it
	 * is empty.
	 */
	public void clearUsageRights() throws PDFException {
		if (usageRights != null) {
			usageRights = null;
			removePermsEntry("UR");
			removePermsEntry("UR3");
		}
	}
	
	public void clearDocMDP() throws PDFException {
		if (docMDPPermissions != null) {
			docMDPPermissions = null;
			removePermsEntry("DocMDP");
		}
	}

	@Override
	public void close() {
		try {
			if (pdfSource != null) {
		        // Only the source's content is closed. Parsed objects held by this instance stay
		        // in memory.
		        PDFContent content = pdfSource.getContent();
		        
		        if (content != null) {
		        	content.close();
		        }
			}
		} catch (IOException e) {
			ErrorLogger.error(e);
		}
	}
	
	private void removePermsEntry(String entry) throws PDFException {
		PdfDictionary permsDict = (PdfDictionary)((PdfDictionary)trailer.get("Root")).get("Perms");
		
		if (permsDict != null && permsDict.get(entry) != null) {
			permsDict.remove(entry);
			
			// An empty Perms dictionary is dropped from the catalog rather than left behind.
			if (permsDict.size() == 0) {
				((PdfDictionary)trailer.get("Root")).remove("Perms");
			}
		}
	}
	
	/**
	 * Utility method to return a destination from its name
	 * 
	 * @param destName Named destination
	 * 
	 * @return The destination to navigate to, or null
	 * @throws PDFException 
	 */
	public Destination getNamedDestination(String destName) throws PDFException {
		if (destinations != null) {
			return destinations.getDestination(new PdfName(destName));
		}
		
		return null;
	}

	protected ObjectStore getObjectStore() {
		return objectStore;
	}

	@Override
	public void addPrintListener(PrintListener listener) {
		printListeners.add(listener);
	}

	@Override
	public void removePrintListener(PrintListener listener) {
		printListeners.remove(listener);
	}

	@Override
	public List<PrintListener> getPrintListeners() {
		return printListeners;
	}

	
    public boolean isTaggedPDF() throws PDFException {
        PdfDictionary rootObj = (PdfDictionary)trailer.get("Root");

        // Check for the presence of structure tree root.
        if (rootObj.get("StructTreeRoot") == null)
            return false;

        // Check if Mark info says the structure elements are marked content.
        PdfObject markInfoObj = rootObj.get("MarkInfo");
        
        // A tagged document needs both StructTreeRoot and MarkInfo with Marked true.
        if (markInfoObj == null) {
        	return false;
        }

        PdfObject markedObj = ((PdfDictionary) markInfoObj).get("Marked");
        
        if (markedObj != null) {
            if (markedObj instanceof PdfBoolean)
                return ((PdfBoolean) markedObj).booleanValue();

            // A name /true is accepted as well as a boolean, compared case-insensitively.
            if (markedObj instanceof PdfName) {
                if (((PdfName) markedObj).asString().toLowerCase().equals("true"))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
	 * Embed a file in the document
	 */
	public IEmbeddedFile addEmbeddedFile(IEmbeddedFile embeddedFile, boolean compress) throws IOException, PDFException {
		// Embedding needs assemble permission and adds the file under the catalog.
		PermissionChecks.requireAssembleDocument(this);

		PdfDictionary root = (PdfDictionary)trailer.get("Root");

    	return embeddedFileStore.addEmbeddedFile(objectStore, embeddedFile, root, compress);
	}

	void setLicenseStatus(int checkLicense) {
		this.licenseStatus = checkLicense;
	}
	
    /**
     * Returns true if the document doesn't have a valid license
     * @return
     */
	boolean isDemoMode() {
		if (licenseStatus != ErrorLogger.LICENSE_VALID) {
			return true;
		}
		
		return false;
	}

	/**
	 * Returns label for the page at pageIndex
	 * 
	 * @param pageIndex Zero based page index
	 * 
	 * @return String label if a page label exists otherwise one based page number as a string
	 */
	public String getPageLabel(int pageIndex) {
		// Without labels, or for a negative index, the one-based number is returned. For example,
		// 0 gives "1" and -1 gives "0".
		if (pageLabels != null && pageIndex > -1) {
			return pageLabels.getLabel(pageIndex);
		} else {
			return Integer.toString(pageIndex + 1);
		}
	}

	/**
	 * Returns the zero based page index for the string label passed in.  If no page labels exist then the
	 * string is converted to a one based page number and one is subtracted.
	 * 
	 * @param searchStr String label of the page
	 * 
	 * @return Zero based page index for the string label passed in
	 */
	public int getPageLabelIndex(String searchStr) {
		if (pageLabels != null) {
			return pageLabels.indexOfLabel(searchStr);
		} else {
			// Without labels, the label is read as a one-based number. For example, "3" gives 2.
			return ObjectUtils.toInt((Object) searchStr) - 1;
		}
	}
	
	PageLabels.PageLabel getPageLabelRange(int pageIndex) {
		if (pageLabels != null) {
			return pageLabels.getEntry(pageIndex);
		}
		return null;
	}

	public void addPageFromTemplate(String name, int pageIndex) throws PDFException {
	}
	
	protected void addPageFromTemplate(String name, int pageIndex, boolean isWindows, boolean isEncryptedPDF, boolean lockAffectedFields) throws PDFException {
	}
	
	protected void flattenFields(int pageIndex, boolean isWindows, boolean isEncryptedPDF) throws PDFException {
		
	}

	@Override
	public Vector<String> getDestinationNames() throws PDFException {
		return getDestinations().getNames();
	}
        
	public Vector<String> getTemplateNames() throws PDFException {
		return templateManager.getNames();
	}

	void removeEmbeddedFile(IEmbeddedFile ef) throws PDFException {
		PdfDictionary root = (PdfDictionary)trailer.get("Root");
		
		embeddedFileStore.removeEmbeddedFile(ef, root);
	}

	public DocumentCollection getPDFCollection() {
		return pdfCollection;
	}
	
	public boolean isPortfolio() {
		if (pdfCollection != null) {
			return true;
		}
		
		return false;
	}
}
