/*
 * Controls a dialog that overlays a compare PDF on the editor's document, with position, rotation,
 * scale and tint settings. It copies the shared CompareOverlayOptions into the dialog's controls
 * and writes each control change back into that same object, then redraws every editor page under
 * the viewer's lock. open must run before any handler, because it sets the fields that the
 * handlers read. Export runs on a new thread. It renders each editor page with its compare page
 * blended over it, stacks that raster page, the editor page and a transformed compare page as
 * layers in a blank document, and saves the result to a chosen file.
 */
package com.solvalio.pdfEditor.compare;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.ResizePageOptions;
import com.solvalio.pdf.compare.CompareOverlayOptions;
import com.solvalio.pdf.composite.BlendComposite;
import com.solvalio.pdf.composite.BlendFunction;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.source.EmptyPDFSource;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.FileDialogs;
import com.solvalio.pdf.util.FileUtil;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.ProgressDialog;
import com.solvalio.pdf.util.RichTextViewFactory;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdf.util.TextFieldContext;
import com.solvalio.pdf.util.ViewerClientProperties;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.DocumentFactory;
import com.solvalio.pdfNotes.controls.ColorButton;
import com.solvalio.pdfNotes.controls.ColorChangeListener;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.pdfProcess.PDFPage;
import com.solvalio.pdfViewer.rendering.ColorFilter;
import com.solvalio.pdfViewer.rendering.CompareOverlay;
import com.solvalio.pdfViewer.pages.DocumentChecks;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompareOverlayController implements ActionListener, ColorChangeListener, ChangeListener {

	private CompareOverlayDialog dialog;
	private PDFEditorBean editorBean;
	private CompareOverlay viewerContext;
	private CompareOverlayOptions overlayOptions;
	private PDFDocument compareDocument;

	/**
	 * Used to support any rendering hints
	 */
	public static final RenderingHints.Key anyValueHintKey = new RenderingHints.Key(0) {
		// Accepts every value, so any object can be stored under this key in a Graphics2D's hints.
		public boolean isCompatibleValue(Object val) {
			return true;
		}
	};
	/**
	 * Value for anyValueHintKey, it is required to use a unique object
	 */
	public static final Object hintValue = new Object();

	/**
	 * Used by fillBackground to paint every render buffer opaque white before pages are drawn on
	 * it.
	 */
	final static Color whiteBackground = new Color(255, 255, 255);
	final static Color transparentColor = new Color(0, 0, 0, 0);
	/**
	 * Multiply blending keeps the underlying pixel wherever the drawn pixel is white, so the white
	 * parts of the compare buffer leave the original page visible.
	 */
	private static final Composite overlayComposite = new BlendComposite(new BlendFunction("Multiply"),
			1.0F);
	
	public CompareOverlayController(Window parent) {
		dialog = CompareOverlayDialog.create(parent);
	}
	
	/**
	 * The four arguments are stored before anything else, because updateControls, refreshPages and
	 * all the handlers read them. The same options object stays shared with the caller and is
	 * changed in place.
	 */
	public void open(PDFEditorBean editorBean, CompareOverlay viewerContext, PDFDocument compareDocument, CompareOverlayOptions overlayOptions) {
		this.editorBean = editorBean;
		this.viewerContext = viewerContext;
		this.overlayOptions = overlayOptions;
		this.compareDocument = compareDocument;
		
		if (ViewerClientProperties.getIc(this.editorBean) != null) {
			ViewerClientProperties.getIc(this.editorBean).initDialog(this.editorBean, dialog);
		}
		
		JLabel l = dialog.getDocALabel();
		// Each name is fitted to the label's current width and font, so it depends on the dialog
		// already being laid out.
		l.setText(RichTextViewFactory.fitToWidth(editorBean.getDocument().getPDFSource().getName(), l.getWidth(), l.getFontMetrics(l.getFont())));
		JLabel lb = dialog.getDocBLabel();
		lb.setText(RichTextViewFactory.fitToWidth(compareDocument.getPDFSource().getName(), lb.getWidth(), lb.getFontMetrics(lb.getFont())));
		
		//Initialize and display
		dialog.getOverlayRadioButton().doClick();
		// The clicks made here only select radio buttons, because the handlers are attached
		// afterwards. No refresh happens until the user changes something.
		updateControls();
		updateButtonVisibility();
		
		//Add handlers
		dialog.getDocARadioButton().addActionListener(this);
		dialog.getDocBRadioButton().addActionListener(this);
		dialog.getOverlayRadioButton().addActionListener(this);
		dialog.getDocAPageSelector().addColorChangeListener(this);
		dialog.getDocBPageSelector().addColorChangeListener(this);
		dialog.getXSpinner().addChangeListener(this);
		dialog.getYSpinner().addChangeListener(this);
		dialog.getRotateSpinner().addChangeListener(this);
		dialog.getScaleSpinner().addChangeListener(this);
		dialog.getCancelButton().addActionListener(this);
		dialog.getResetButton().addActionListener(this);
		dialog.getExportButton().addActionListener(this);
		dialog.getSideBySideButton().addActionListener(this);
		
		dialog.setVisible(true);
	}

	/**
	 * Once the listeners are attached, as after a reset, each setValue fires stateChanged and each
	 * doClick fires actionPerformed. Both write the same values back into the options and call
	 * refreshPages.
	 */
	private void updateControls() {
		dialog.getDocAPageSelector().setColor(overlayOptions.getColorOriginal());
		dialog.getDocBPageSelector().setColor(overlayOptions.getColorCompare());
		dialog.getXSpinner().setValue(overlayOptions.getX());
		dialog.getYSpinner().setValue(overlayOptions.getY());
		dialog.getRotateSpinner().setValue(overlayOptions.getRotation());
		// Options hold scale as a factor, while the spinner shows a percentage: 1.25 becomes 125.
		dialog.getScaleSpinner().setValue(overlayOptions.getScaleX() * 100);
		
		//Show correct view
		if (!overlayOptions.isRenderOriginal()) {
			// The order of the checks matters. If both render flags are false, the doc B branch
			// wins, and once handlers are attached that click resets the flags to (false, true).
			dialog.getDocBRadioButton().doClick();
		} else if (!overlayOptions.isRenderCompare()) {
			dialog.getDocARadioButton().doClick();
		} else {
			dialog.getOverlayRadioButton().doClick();
		}
	}

	/**
	 * Only sets the render flags, offsets, rotation and scaleX. Colours and scaleY are left as
	 * they are, and updateControls must follow to push the values into the dialog.
	 */
	private void resetOptions() {
		overlayOptions.setRenderOriginal(true);
		overlayOptions.setRenderCompare(true);
		overlayOptions.setX(0);
		overlayOptions.setY(0);
		overlayOptions.setRotation(0);
		overlayOptions.setScaleX(1);
	}
	
	public void bringToFront() {
		dialog.toFront();
	}

	public void setCloseListener(WindowAdapter l) {
		dialog.addWindowListener(l);
	}
	
	public void closeWindow() {
		dialog.dispose();
	}

	// Closes the window without telling its close listeners, for an overlay stopped by the editor
	public void stopOverlay() {
		for (java.awt.event.WindowListener l : dialog.getWindowListeners())
			dialog.removeWindowListener(l);
		dialog.dispose();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == dialog.getCancelButton()) {
			dialog.dispose();
		} else if (e.getSource() == dialog.getDocARadioButton()) {
			//Show only doc A
			setRenderFlags(true, false);
		} else if (e.getSource() == dialog.getDocBRadioButton()) {
			//Show only doc B
			setRenderFlags(false, true);
		} else if (e.getSource() == dialog.getOverlayRadioButton()) {
			//Show both
			setRenderFlags(true, true);
		} else if (e.getSource() == dialog.getResetButton()) {
			resetOptions();
			updateControls();
		} else if (e.getSource() == dialog.getExportButton()) {
			exportOverlay();
		} else if (e.getSource() == dialog.getSideBySideButton()) {
			// Passes the compare document and the same options object to the editor's side-by-side
			// comparison. The dialog stays open.
			editorBean.startCompare(compareDocument, 1, overlayOptions);
		}
	}
	
	/**
	 * Every view choice ends in a page refresh, so the editor shows the new flags at once.
	 */
	private void setRenderFlags(boolean renderOriginal, boolean renderCompare) {
		overlayOptions.setRenderOriginal(renderOriginal);
		overlayOptions.setRenderCompare(renderCompare);
		refreshPages();
	}
	
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == dialog.getXSpinner()) {
			overlayOptions.setX(ObjectUtils.toDouble(dialog.getXSpinner().getValue()));
		} else if (e.getSource() == dialog.getYSpinner()) {
			overlayOptions.setY(ObjectUtils.toDouble(dialog.getYSpinner().getValue()));
		} else if (e.getSource() == dialog.getRotateSpinner()) {
			overlayOptions.setRotation(ObjectUtils.toDouble(dialog.getRotateSpinner().getValue()));
		} else if (e.getSource() == dialog.getScaleSpinner()) {
			// The spinner percentage is divided by 100 and written to both axes: 50 gives 0.5 for
			// X and Y.
			overlayOptions.setScaleX(ObjectUtils.toDouble(dialog.getScaleSpinner().getValue()) / 100.0);
			overlayOptions.setScaleY(ObjectUtils.toDouble(dialog.getScaleSpinner().getValue()) / 100.0);
		}
		refreshPages();
	}
	
	@Override
	public void colorChanged(ColorButton e) {
		if (e == dialog.getDocAPageSelector()) {
			overlayOptions.setColorOriginal(e.getColor());
		} else if (e == dialog.getDocBPageSelector()) {
			overlayOptions.setColorCompare(e.getColor());
		}
		refreshPages();
	}
	
	/**
	 * Page views are numbered from 1 to getPageCount(). Tiles are refreshed and the overlay
	 * invalidated while the viewer's lock is held. The repaint is queued after the lock is
	 * released.
	 */
	private void refreshPages() {
		synchronized(viewerContext.getLock()) {
			for (int i = 1; i <= editorBean.getPageCount(); i++) {
				((PageViewPanel)editorBean.getPageView(i)).refreshTiles();
			}
			
			viewerContext.invalidate();
		}
		editorBean.getRootPane().getContentPane().repaint();
	}

	public PDFDocument getCompareDocument() {
		return compareDocument;
	}
	
	private void exportOverlay() {
		// Stops without a dialog when the client properties hold an object that refuses saving. If
		// there is no such object, export goes ahead.
		if (ViewerClientProperties.getIc(editorBean) != null
				&& !ViewerClientProperties.getIc(editorBean).canSave(
						editorBean)) {
			return;
		}
		
		final PDFDocument editorDocument = editorBean.getDocument();
		String docName = ObjectUtils.removeExtension(
				editorDocument.getPDFSource().getName())
				+ "_overlay.pdf";
		final File outputFile = FileDialogs.chooseSaveFile(editorBean, docName,
				true, FileDialogs.fileType,
				FileUtil.getPdfExtensions(), FileUtil
						.getPdfExtensions()[0], "pdf");
		// A null file means the user cancelled the save dialog.
		if (outputFile == null) {
			return;
		}
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				//Bring up progress monitor
				ProgressDialog progressMonitor = ProgressDialog.create(
						SwingUtilities.windowForComponent(editorBean),
						ColorSpaces.strings.getString("Export")); //$NON-NLS-1$
				progressMonitor.setVisible(true);
				try {
					//Init indices for paging
					int compareProgCount = 0;
					
					//Create originals docs
					PDFDocument origDocument = DocumentFactory.openDocument(editorBean, compareDocument.getPDFSource(), editorBean);
					PDFDocument layerDocument = DocumentFactory.createDocument(editorBean);
					PDFDocument updatedCompareDoc = DocumentFactory.createDocument(editorBean);
					
					//Overlays
					for (int i = 0; i < editorDocument.getPageCount() && progressMonitor.isRunning(); i++) {
						progressMonitor.setProgress(100 * compareProgCount++ / (editorDocument.getPageCount() + 2), LocalizedStrings.strings.getString("CompareOverlay"));

						BufferedImage img;
						PDFPage compareDocPage = null, origPage;
						origPage = editorDocument.getPage(i);
						
						// When the compare document is shorter, compareDocPage stays null and only
						// the original page is rendered.
						if (i < origDocument.getPageCount()) {
							compareDocPage = origDocument.getPage(i);
						}
						
						//Create image
						RotatedBounds boundingBox = 
								ObjectUtils.getRotatedBounds(Math.toRadians(origPage.getPageRotation()), origPage.getDisplayWidth(), origPage.getDisplayHeight());
						// The bounds come from the page rotated by its own rotation. Absolute
						// values keep the width and height positive.
						double width = Math.abs(boundingBox.size.getX());
						double height = Math.abs(boundingBox.size.getY());
						
						//Render at 150 DPI
						double ratio = 2.0833333333333335;
						
						//Render overlay
						img = new BufferedImage((int)(ratio * width), (int)(ratio * height), BufferedImage.TYPE_INT_RGB);
						paintOverlay(img, origPage, compareDocPage, ratio);

						//Append to new document
						PDFPage updatedPage = PDFDocumentAccess.appendImagePage(
								updatedCompareDoc, 
								new TextFieldContext(img, (int)(72 * ratio), (int)(72 * ratio), 4, 0.0F), 
								width, height, -1);
						
						if (!DocumentChecks.isAllowed(updatedCompareDoc) && (ErrorLogger.getFlags() & 0x80) == 0) {
							PDFDocumentAccess.getPageMark(updatedCompareDoc).apply(updatedPage);
						}
						
						// A blank page of the same size is added to layerDocument, which receives
						// every layer and is the document that gets saved.
						layerDocument.appendNewPage(width, height);
					}

					//Append overlay content
					progressMonitor.setProgress(100 * layerDocument.getPageCount() / (layerDocument.getPageCount() + 2), editorDocument.getPDFSource().getName());
					appendLayer(updatedCompareDoc, layerDocument, progressMonitor, 1);
					
					//Append original content
					progressMonitor.setProgress(100 * layerDocument.getPageCount() / (layerDocument.getPageCount() + 2), editorDocument.getPDFSource().getName());
					// The raster overlay is passed position 1, and the editor and compare contents
					// are passed position 0.
					appendLayer(editorDocument, layerDocument, progressMonitor, 0);
					
					progressMonitor.setProgress(100 * (layerDocument.getPageCount() + 1) / (layerDocument.getPageCount() + 2), origDocument.getPDFSource().getName());

					//Resize reference document to keep visual consistent
					ResizePageOptions resizePageOptions = new ResizePageOptions();
					resizePageOptions.setAutoScale(false);
					resizePageOptions.setCenter(false);
					resizePageOptions.setFitToMedia(false);
					resizePageOptions.setRotation(-Math.toRadians(overlayOptions.getRotation()));
					resizePageOptions.setScale(overlayOptions.getScaleX());
					resizePageOptions.setXOffset(overlayOptions.getX());

					for (int i = 0; i < origDocument.getPageCount(); i++) {
						PDFPage origCompPage = origDocument.getPage(i);
						// The Y offset negates the overlay Y and adds the height lost by scaling.
						// For a 792-point page at scale 0.5 with Y = 10, this gives -10 + 396 =
						// 386.
						resizePageOptions.setYOffset(-overlayOptions.getY() + origCompPage.getDisplayHeight() * (1 - overlayOptions.getScaleX()));
						origCompPage.resizePage(resizePageOptions);
					}
	
					appendLayer(origDocument, layerDocument, progressMonitor, 0);
					
					// Save the document.
					if (progressMonitor.isRunning()) {
						// The cancel button is hidden once saving starts, so cancelling cannot
						// interrupt the file write.
						progressMonitor.getCancelButton().setVisible(false);
						progressMonitor.setProgress(100, LocalizedStrings.strings.getString("SavetheDocument")); //$NON-NLS-1$
						saveDocument(layerDocument, outputFile);
					}

				} catch (Throwable e) {
					ErrorLogger.log(
							e);
					editorBean
							.showError(
									ColorSpaces.strings.getString(
											"Export"), //$NON-NLS-1$
									e);
				} finally {
					progressMonitor.dispose();
				}
			}
		};
		new Thread(r).start();
	}
	
	/**
	 * Draws in page units scaled by res. The original page is painted and tinted in place. The
	 * compare page is painted into its own white buffer, with its own transform and tint, then
	 * multiplied over the result.
	 */
	private void paintOverlay(BufferedImage img, IPDFPage origPage, IPDFPage compPage, double res) {
		Graphics2D g2d = img.createGraphics();
		fillBackground(g2d, img.getWidth(), img.getHeight());
		g2d.setRenderingHint(anyValueHintKey, hintValue);
		g2d.scale(res, res);
		
		if (origPage != null) {
			origPage.paintPage(g2d);
			
			if (overlayOptions.getColorOriginal() != null) {
				ColorFilter colorFilter = new ColorFilter(
						overlayOptions.getColorOriginal());
				// The filter runs over the whole image, white background included, after the
				// original page has been drawn.
				colorFilter.filter(img, img);
			}
		}
		
		if (compPage != null) {
			//Render the compare page into its own buffer
			BufferedImage imgComp = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g2dComp = imgComp.createGraphics();
			fillBackground(g2dComp, imgComp.getWidth(), imgComp.getHeight());
			g2dComp.setRenderingHint(anyValueHintKey, hintValue);
			g2dComp.scale(res, res);
			
			//Compute transformation
			g2dComp.translate(overlayOptions.getX(), overlayOptions.getY());
			double pageWidth = compPage.getDisplayWidth();
			double pageHeight = compPage.getDisplayHeight();
			
			// For quarter-turn page rotations, width and height are swapped, so the rotation pivot
			// uses the page's on-screen proportions.
			if ((compPage.getPageRotation() % 180) != 0) {
				pageWidth = compPage.getDisplayHeight();
				pageHeight = compPage.getDisplayWidth();
			}
			
			// Rotates about the centre of the scaled page. For a 600 × 800 page at scale 0.5 the
			// pivot is (150, 200), after the X and Y offset has been applied.
			g2dComp.transform(AffineTransform.getRotateInstance(Math.toRadians(overlayOptions.getRotation()),
					pageWidth * overlayOptions.getScaleX() / 2, pageHeight * overlayOptions.getScaleY() / 2));
			g2dComp.scale(overlayOptions.getScaleX(), overlayOptions.getScaleX());
			
			compPage.paintPage(g2dComp);
			
			if (overlayOptions.getColorCompare() != null) {
				ColorFilter colorFilter = new ColorFilter(
						overlayOptions.getColorCompare());
				colorFilter.filter(imgComp, imgComp);
			}

			//Render as overlay
			g2d = img.createGraphics();
			g2d.setComposite(overlayComposite);
			g2d.drawImage(imgComp, 0, 0, null);
		}
	}

	private void fillBackground(Graphics2D g2d, int width, int height) {
		// The composite is restored so later drawing uses the same blending as before. The fill
		// colour stays white.
		Composite oldComposite = g2d.getComposite();
		g2d.setColor(whiteBackground);
		g2d.fillRect(0, 0, width, height);
		g2d.setComposite(oldComposite);
	}
	
	public void saveDocument(PDFDocument doc, File absoluteDocPath)
			throws IOException, PDFException {

		// turn on the wait cursor
		JRootPane rootPane = SwingUtilities.getRootPane(editorBean);
		if (rootPane != null) {
			rootPane.getGlassPane().setVisible(true);
			rootPane.getGlassPane().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}

		// The finally block clears the wait cursor even when saving throws, and the exception
		// still reaches the caller.
		try {
			// save doc
			doc.saveDocument(absoluteDocPath.getAbsolutePath());
		} finally {
			// turn off the wait cursor and hide the glass pane
			if (rootPane != null) {
				rootPane.getGlassPane().setVisible(false);
				rootPane.getGlassPane().setCursor(
						Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	private void appendLayer(PDFDocument source, PDFDocument dest, ProgressDialog progressMonitor, int position) 
			throws PDFException {

		String layerName;
		// Only pages present in both documents are copied. A source of 10 pages merged into 4
		// blank pages contributes pages 1 to 4.
		int pageCnt = Math.min(source.getPageCount(), dest.getPageCount());
		
		//Compute layer name for document
		if (source.getPDFSource() instanceof EmptyPDFSource) {
			layerName = LocalizedStrings.strings.getString("Overlay");
		} else if (source.getPageCount() > dest.getPageCount()) {
			layerName = ObjectUtils.removeExtension(source.getPDFSource().getName()) + "_" //$NON-NLS-1$
					+ ColorSpaces.strings.getString("Pages").toLowerCase() 
					+ "1-"  //$NON-NLS-1$
					+ pageCnt + ".pdf"; //$NON-NLS-1$
		} else {
			layerName = source.getPDFSource().getName();
		}

		//Append pages and annotations
		Layer lr = dest.addLayer(layerName, position, true);
		for (int i = 0; i < pageCnt && progressMonitor.isRunning(); i++) {
			PDFPage origPage = source.getPage(i);

			dest.getPage(i).appendPageContent(
					origPage, 0, 0, 1, 1, lr);
			dest.getPage(i).copyAnnotations(origPage, null);
		}
	}

	private void updateButtonVisibility() {
		// The two hint labels are shown only when the compare document has more pages than the
		// editor document, because overlay and export cover only the editor's pages.
		boolean hasMorePages = editorBean.getDocument().getPageCount() < compareDocument.getPageCount();
		dialog.getPageHelpLabel().setVisible(hasMorePages);
		dialog.getPagesHiddenLabel().setVisible(hasMorePages);
	}
}
