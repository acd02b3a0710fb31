package com.solvalio.annotation.editor;

import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.pageview.EscapeCloseDialog;
import com.solvalio.pdf.util.ErrorDialog;
import com.solvalio.pdf.util.ImageFormats;
import com.solvalio.pdfNotes.support.i18n.LocalizedStrings;
import com.solvalio.pdfOptimizer.ImageOutput;
import com.solvalio.pdfProcess.options.ImageCompressionOptions;
import com.solvalio.pdfProcess.redaction.ImageRedaction;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Re-encodes an image of the page with the compression, colour space and resolution the user
 * picks, then shows the new properties in the info dialog.
 */
public class ImagePropertiesEditor {
	private final ImageRedaction image;
	private final ImageInfoDialogController info;

	public ImagePropertiesEditor(ImageRedaction image, ImageInfoDialogController info) {
		this.image = image;
		this.info = info;
	}

	/** Opens the options dialog over the owner and applies the options on OK. */
	public void show(Window owner) {
		final EscapeCloseDialog dialog = new EscapeCloseDialog(owner) {
		};
		// Modal, so show returns only once the dialog is closed.
		dialog.setModal(true);
		dialog.setTitle(LocalizedStrings.getString("ImageObject") + " - " + LocalizedStrings.getString("Compression")); //$NON-NLS-1$ //$NON-NLS-2$
		ImageOptionsPanel panel = new ImageOptionsPanel(LocalizedStrings.getString("Compression"), 1); //$NON-NLS-1$
		// The first entry is the default option.
		Vector<String> colorSpaces = new Vector<String>(Arrays.asList(com.solvalio.pdf.filters.ImageOptionDefaults.DEFAULT_OPTION,
				ImageFormats.COLOR_RGB, ImageFormats.COLOR_GRAY, ImageFormats.COLOR_CMYK, ImageFormats.COLOR_BLACK_WHITE));
		final CompressionOptionsController options = new CompressionOptionsController(panel,
				CompressionOptionsController.getFilterOptions(true), colorSpaces, true, true, dialog);
		// The controls start from their reset values each time the dialog opens.
		options.reset();

		JButton ok = new JButton(LocalizedStrings.getString("OK")); //$NON-NLS-1$
		JButton cancel = new JButton(LocalizedStrings.getString("Cancel")); //$NON-NLS-1$
		ok.addActionListener(e -> {
			// The dialog stays open when the options are invalid or re-encoding fails, so the user
			// can change them.
			if (options.isValid() && apply(dialog, options.getOptions()))
				dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());

		JPanel content = new JPanel(new MigLayout("fill, ins 10 20 5 20")); //$NON-NLS-1$
		content.add(panel, "grow, wrap 10"); //$NON-NLS-1$
		content.add(ok, "span, split 2, alignx center, sg button"); //$NON-NLS-1$
		content.add(cancel, "sg button"); //$NON-NLS-1$
		dialog.setContentPane(content);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}

	/**
	 * A resolution scales the image by the new DPI over its present DPI (the lower of the two
	 * axes); 0 keeps its size. Returns false when re-encoding fails.
	 */
	private boolean apply(Window dialog, ImageCompressionOptions options) {
		try {
			PdfImage source = info.getImageInfo();
			int width = source.getWidth();
			int height = source.getHeight();
			// For example, a 1000x500 image at 300x300 DPI set to 150 DPI gives scale 0.5, so it
			// becomes 500x250. The lower axis DPI is the divisor, which gives the larger scale.
			if (options.getDpi() > 0) {
				Dimension dpi = info.getDpi(width, height);
				double scale = options.getDpi() / (double) Math.min(dpi.width, dpi.height);
				// At least one pixel on each axis, however small the scale.
				width = Math.max(1, (int) Math.round(width * scale));
				height = Math.max(1, (int) Math.round(height * scale));
			}
			image.optimize(new ImageOutput(options.getFilter(), options.getQuality(), options.getColorSpace(), width, height, false), true);
			// The tiles are redrawn only when the image is shown on a page view.
			if (info.page != null)
				info.page.refreshTiles();
			// The info dialog is filled again, so it shows the re-encoded properties.
			info.populateFields();
			return true;
		} catch (Exception e) {
			ErrorDialog.showError(dialog, LocalizedStrings.getString("Compression"), e.getMessage(), e); //$NON-NLS-1$
			return false;
		}
	}
}
