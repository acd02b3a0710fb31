/*
 * Shows a properties dialog for the image behind an ImageRedaction and hands editing off to an
 * ImagePropertiesEditor. show() stores the annotation and page, wires the controller to the
 * dialog's buttons, fills the fields, then centers and shows the dialog. The fields come from the
 * annotation's PdfImage: encoded size, pixel size, color space, compression, bits per component,
 * resolution and an optional mask. Resolution is derived by getDpi from the annotation's
 * graphics-state transform. One dialog is created lazily and reused on every later call.
 */
package com.solvalio.annotation.editor;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.filters.ImageFilter;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.pageview.PageViewPanel;
import com.solvalio.pdfEditor.PDFEditorBean;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfProcess.redaction.ImageRedaction;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class ImageInfoDialogController implements ActionListener {
	
	protected PDFEditorBean editor;
	protected ImagePropertiesDialog infoDialog;
		
	protected ImageRedaction annotation;
	protected PageViewPanel page;
		
	private static final String EDIT_COMMAND = "edit"; //$NON-NLS-1$
	private static final String CLOSE_COMMAND = "close"; //$NON-NLS-1$

	private static DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00"); //$NON-NLS-1$

	public ImageInfoDialogController(PDFEditorBean editor) {
		this.editor = editor;
	}
	
	/**
	 * Removing the listener before adding it keeps repeated calls from registering the controller
	 * twice, which would run actionPerformed twice per click. Fields are filled and packed before
	 * centerOn, so centering uses the packed size.
	 */
	public void show(ImageRedaction annotation, PageViewPanel page){
		this.annotation = annotation;
		this.page = page;
		ImagePropertiesDialog dialog = getInfoDialog();
		
		infoDialog.getEditButton().setActionCommand(EDIT_COMMAND);
		infoDialog.getEditButton().removeActionListener(this);
		infoDialog.getEditButton().addActionListener(this);
		
		infoDialog.getCloseButton().setActionCommand(CLOSE_COMMAND);
		infoDialog.getCloseButton().removeActionListener(this);
		infoDialog.getCloseButton().addActionListener(this);
		
		infoDialog.getEditButton().setFocusable(false);
	
		populateFields();
		
		centerOn(dialog);
		getInfoDialog().setVisible(true);
	}
	
	/**
	 * Reads from the current annotation, so show() must have set it first. The DPI shown is the
	 * smaller of the horizontal and vertical values.
	 */
	public void populateFields(){
		try {
			PdfImage imageFilter = getImageInfo();
			infoDialog.getSizeField().setText(formatSize(imageFilter.getStream().getEncodedLength()));
			infoDialog.getDimensionsField().setText(imageFilter.getWidth() + " x " + imageFilter.getHeight()); //$NON-NLS-1$
			infoDialog.getColorField().setText(imageFilter.getColorSpaceName());
			infoDialog.getCompressionField().setText(imageFilter.getCompression());

			Dimension dpi = getDpi(imageFilter.getWidth(), imageFilter.getHeight());
			infoDialog.getDpiField().setText("" + Math.min(dpi.getWidth(), dpi.getHeight())); //$NON-NLS-1$

			infoDialog.getBitsPerComponentField().setText(imageFilter.getBitsPerComponent() + ""); //$NON-NLS-1$

			String maskLabel = imageFilter.getMaskDescription();
			// A null mask description hides both the mask label and field. Otherwise the field's
			// tooltip carries the mask's own DPI and pixel size.
			if (maskLabel != null) {
				infoDialog.getMaskLabel().setVisible(true);
				infoDialog.getMaskField().setVisible(true);
				infoDialog.getMaskField().setText(maskLabel);

				Dimension maskDPI = getDpi(imageFilter.getMask().getWidth(), imageFilter.getMask().getHeight());
				String maskText = "<html>" + LocalizedStrings.getString("DPIresolution") + ": " + Math.min(maskDPI.getWidth(), maskDPI.getHeight()) + "<br/>" + LocalizedStrings.getString("Dimensions") + ": " + imageFilter.getMask().getWidth() + " x " + imageFilter.getMask().getHeight() + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				infoDialog.getMaskField().setToolTipText(maskText);
			} else {
				infoDialog.getMaskLabel().setVisible(false);
				infoDialog.getMaskField().setVisible(false);
			}
			// Packing here resizes the dialog to fit the new texts and the mask row's visibility.
			infoDialog.pack();
		} catch (PDFException e) {
		}
	}
	
	public ImageRedaction getAnnotation() {
		return annotation;
	}
	
	public PdfImage getImageInfo() {
		return annotation.getImage().getSource();
	}
	
	/**
	 * Parented to the editor's window; built only on first use.
	 */
	private ImagePropertiesDialog getInfoDialog(){
		if (infoDialog == null){
			infoDialog = new ImagePropertiesDialog(SwingUtilities.windowForComponent(editor.getRootPane()));
		}
		return infoDialog;
	}
	
	private void centerOn(JDialog dialog) {
		Window parent = SwingUtilities.windowForComponent(editor.getRootPane());
		int newx = (parent.getWidth() - dialog.getWidth()) / 2;
		int newy = (parent.getHeight() - dialog.getHeight()) / 2;
		// When the parent's class name contains "iexplorer", screen coordinates are used.
		// Otherwise the parent's own location is used, clamped at 0 so the dialog cannot start
		// left of or above the screen origin.
		if (parent.getClass().getName() != null && parent.getClass().getName().toLowerCase().indexOf("iexplorer") != -1) { //$NON-NLS-1$
			dialog.setLocation(parent.getLocationOnScreen().x + newx, parent.getLocationOnScreen().y + newy);
		} else {
			dialog.setLocation(Math.max(parent.getX() + newx, 0), Math.max(parent.getY() + newy, 0));
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(CLOSE_COMMAND)) {
			infoDialog.dispose();
		} else if (e.getActionCommand().equals(EDIT_COMMAND)){
			new ImagePropertiesEditor(annotation, this).show(infoDialog);
		}
	}
	
	/**
	 * Binary units: 500 gives "500b", 1536 gives 1536/1024 = 1.5, shown as "1.50kb", and 3145728
	 * gives "3.00mb".
	 */
	private String formatSize(long size) {
		if (size < 1024) {
			return size + "b"; //$NON-NLS-1$
		} else if (size < 1024*1024) {
			return SIZE_FORMAT.format(size/1024.0) + "kb"; //$NON-NLS-1$
		} else {
			return SIZE_FORMAT.format(size/(1024.0*1024.0)) + "mb"; //$NON-NLS-1$
		}
	}
	
	/**
	 * The scale maps the image's pixel grid onto the unit square, flipped vertically, and the
	 * graphics-state transform then maps that onto the page. deltaTransform applies only the
	 * linear part, so dx and dy are the drawn width and height in points. At 72 points per inch, a
	 * 300-pixel-wide image drawn 216 points wide gives 300 / 216 * 72 = 100.
	 */
	public Dimension getDpi(int width, int height) {
		AffineTransform imgScaleAT = new AffineTransform(annotation.getGraphicsState().transform);
		imgScaleAT.scale(1.0/width, -1.0/height);
		imgScaleAT.translate(0, -height);

		Point2D xPt = imgScaleAT.deltaTransform(new Point2D.Float(width, 0), null);
		Point2D yPt = imgScaleAT.deltaTransform(new Point2D.Float(0, height), null);
		
		float dx = (float)xPt.distance(0, 0); 
		float dy = (float)yPt.distance(0, 0);
		
		return new Dimension(Math.round(width/dx * 72), Math.round(height/dy * 72));
	}
}
