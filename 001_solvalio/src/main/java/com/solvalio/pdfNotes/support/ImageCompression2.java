package com.solvalio.pdfNotes.support;

import com.solvalio.pdf.pageview.FillerComponent;
import com.solvalio.pdf.settings.ImageCompression;
import com.solvalio.pdfProcess.PDFPage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import java.awt.Component;

/**
 * Joins a compression combo box (the PDFPage compression types) with the JPEG quality spinner:
 * the quality shows only for JPEG and is kept as 0 to 10 in the spinner, 0 to 1 in the result.
 */
public class ImageCompression2 {

	/**
	 * TYPES and NAMES pair by index; keep them the same length and order.
	 */
	private static final Integer[] TYPES = { PDFPage.COMPRESSION_DEFLATE, PDFPage.COMPRESSION_JPEG };
	private static final String[] NAMES = { "Flate", "JPEG" };

	private final JComboBox combo;
	private final FillerComponent quality;
	private final JLabel qualityLabel;

	@SuppressWarnings("unchecked")
	public ImageCompression2(JComboBox combo, FillerComponent quality, JLabel qualityLabel, boolean allowBitonal) {
		this.combo = combo;
		this.quality = quality;
		this.qualityLabel = qualityLabel;
		combo.removeAllItems();
		for (Integer t : TYPES) {
			combo.addItem(t);
		}
		if (allowBitonal) {
			// JBIG2 is not in TYPES, so name() labels it by a case of its own.
			combo.addItem(PDFPage.COMPRESSION_JBIG2);
		}
		combo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, name(value), index, selected, focus);
			}
		});
		// The listener comes first, then one direct call, so visibility matches both the first
		// selection and every later one.
		combo.addActionListener(e -> updateQualityVisibility());
		updateQualityVisibility();
	}

	private static String name(Object type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return NAMES[i];
			}
		}
		// A type with no name shows as its number.
		return Integer.valueOf(PDFPage.COMPRESSION_JBIG2).equals(type) ? "JBIG2" : String.valueOf(type);
	}

	private void updateQualityVisibility() {
		boolean jpeg = Integer.valueOf(PDFPage.COMPRESSION_JPEG).equals(combo.getSelectedItem());
		quality.setVisible(jpeg);
		qualityLabel.setVisible(jpeg);
	}

	public void setCompression(ImageCompression compression) {
		if (compression == null) {
			return;
		}
		combo.setSelectedItem(compression.getCompression());
		// The spinner holds tenths: quality 0.75 gives round(7.5) = 8, which reads back as 0.8.
		quality.getValueSpinner().setValue(Math.round(compression.getQuality() * 10));
		updateQualityVisibility();
	}

	public ImageCompression getCompression() {
		Object type = combo.getSelectedItem();
		// With no selection, Flate is used.
		int t = type instanceof Integer ? (Integer) type : PDFPage.COMPRESSION_DEFLATE;
		// intValue drops any fraction of the spinner value; a spinner value of 7 gives 0.7.
		return new ImageCompression(t, ((Number) quality.getValueSpinner().getValue()).intValue() / 10f);
	}
}
