package com.solvalio.pdf.form.acroform;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumMap;
import java.util.Map;

/**
 * The barcode of a barcode field (its paper metadata, /PMD): the symbology (PDF417, QRCode,
 * DataMatrix) and error correction level the field's value is drawn in.
 */
public class Barcode {

	private final String symbology;
	private final int ecc;

	/** The barcode a /PMD dictionary describes. */
	public Barcode(PdfDictionary pmd) throws PDFException {
		PdfObject s = pmd.get("Symbology"); //$NON-NLS-1$
		symbology = s == null ? null : s.asString();
		PdfObject e = pmd.get("ECC"); //$NON-NLS-1$
		// A missing or non-numeric ECC gives -1, so no error-correction hint is passed and the
		// library default applies.
		ecc = e instanceof PdfNumber ? e.intValue() : -1;
	}

	private BarcodeFormat getFormat() {
		// Matched ignoring case. A missing or other symbology disables the barcode.
		if ("PDF417".equalsIgnoreCase(symbology)) //$NON-NLS-1$
			return BarcodeFormat.PDF_417;
		if ("QRCode".equalsIgnoreCase(symbology)) //$NON-NLS-1$
			return BarcodeFormat.QR_CODE;
		if ("DataMatrix".equalsIgnoreCase(symbology)) //$NON-NLS-1$
			return BarcodeFormat.DATA_MATRIX;
		return null;
	}

	/** True when the symbology is one the barcode can be drawn in. */
	public boolean isEnabled() {
		return getFormat() != null;
	}

	/**
	 * Draws the value as the barcode, its modules black on white, filling width by height (in the
	 * graphics' units, millimetres for a field) from the origin.
	 */
	public void draw(Graphics2D g, double width, double height, String value) throws Exception {
		BarcodeFormat format = getFormat();
		if (format == null)
			throw new PDFException("Unsupported barcode symbology: " + symbology); //$NON-NLS-1$
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// With no margin, the modules fill the whole area.
		hints.put(EncodeHintType.MARGIN, 0);
		// For QR codes, 0 to 3 index the library's levels L, M, Q and H. For PDF417, 0 to 8 are
		// passed through as a number. Values outside these ranges get no hint.
		if (format == BarcodeFormat.QR_CODE && ecc >= 0 && ecc <= 3)
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.values()[ecc]);
		else if (format == BarcodeFormat.PDF_417 && ecc >= 0 && ecc <= 8)
			hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
		// Size 0 by 0 asks for the smallest matrix, one bit per module. A null value is encoded as
		// empty text.
		BitMatrix m = new MultiFormatWriter().encode(value == null ? "" : value, format, 0, 0, hints); //$NON-NLS-1$
		// A module's size is the area divided by the module count. A 40 mm width over 20 modules
		// gives 2 mm, and modules stretch when the aspect ratios differ.
		double mw = width / m.getWidth(), mh = height / m.getHeight();
		Color old = g.getColor();
		g.setColor(Color.white);
		g.fill(new Rectangle2D.Double(0, 0, width, height));
		g.setColor(Color.black);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				if (m.get(x, y))
					g.fill(new Rectangle2D.Double(x * mw, y * mh, mw, mh));
		g.setColor(old);
	}
}
