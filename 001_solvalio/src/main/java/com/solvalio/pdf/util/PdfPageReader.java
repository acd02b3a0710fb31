package com.solvalio.pdf.util;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.source.InputStreamPDFSource;
import com.solvalio.pdf.store.ObjectStore;

import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The first page of a PDF read from a stream: its size and its content as a form XObject.
 */
public class PdfPageReader {

	private final PdfDictionary page;
	private final Rectangle2D mediaBox;

	private PdfPageReader(PdfDictionary page) throws PDFException {
		this.page = page;
		// MediaBox may be set on an ancestor Pages node, so it is looked up through Parent.
		PdfObject box = inherited(page, "MediaBox");
		if (!(box instanceof PdfArray) || ((PdfArray) box).size() < 4)
			throw new PDFException("The page has no MediaBox.");
		PdfArray b = (PdfArray) box;
		double x0 = b.get(0).doubleValue(), y0 = b.get(1).doubleValue(), x1 = b.get(2).doubleValue(), y1 = b.get(3).doubleValue();
		// The corners may come in any order, e.g. [612 792 0 0] gives x 0, y 0, width 612, height
		// 792.
		mediaBox = new Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	/** Reads the PDF in the stream and takes its first page. */
	public static PdfPageReader read(InputStream in) throws PDFException, IOException {
		ObjectStore store = new ObjectStore(new InputStreamPDFSource(in), null);
		PdfObject node = ((PdfDictionary) store.getTrailer().get("Root")).get("Pages");
		// down the page tree to the first leaf
		while (node instanceof PdfDictionary && ((PdfDictionary) node).get("Kids") instanceof PdfArray) {
			PdfArray kids = (PdfArray) ((PdfDictionary) node).get("Kids");
			// An empty Kids array on the first branch ends the search; the later siblings are not
			// tried.
			if (kids.size() == 0)
				throw new PDFException("The document has no pages.");
			node = kids.get(0);
		}
		if (!(node instanceof PdfDictionary))
			throw new PDFException("The document has no pages.");
		return new PdfPageReader((PdfDictionary) node);
	}

	private static PdfObject inherited(PdfDictionary node, String key) throws PDFException {
		// At most 64 levels, so a Parent chain that loops cannot run forever.
		for (int depth = 0; node != null && depth < 64; depth++) {
			PdfObject v = node.get(key);
			if (v != null)
				return v;
			PdfObject parent = node.get("Parent");
			node = parent instanceof PdfDictionary ? (PdfDictionary) parent : null;
		}
		return null;
	}

	public double getWidthInches() {
		// PDF user space is 1/72 inch, so a width of 612 gives 8.5 inches.
		return mediaBox.getWidth() / 72;
	}

	public double getHeightInches() {
		return mediaBox.getHeight() / 72;
	}

	/**
	 * The page as a form XObject whose Matrix maps the MediaBox onto the unit square: the page's
	 * content streams joined, with its resources.
	 */
	public PdfStream toForm() throws PDFException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		PdfObject c = page.get("Contents");
		if (c instanceof PdfStream) {
			// Decoded data is used so that streams with different filters can be joined into one.
			content.writeBytes(((PdfStream) c).getDecodedData());
		} else if (c instanceof PdfArray) {
			PdfArray parts = (PdfArray) c;
			for (int i = 0; i < parts.size(); i++) {
				if (parts.get(i) instanceof PdfStream) {
					content.writeBytes(((PdfStream) parts.get(i)).getDecodedData());
					// streams are joined as if they were one, with white space between them
					content.write('\n');
				}
			}
		}
		PdfStream form = new PdfStream();
		form.put("Type", new PdfName("XObject"));
		form.put("Subtype", new PdfName("Form"));
		form.put("BBox", PdfConverter.toPdfArray(mediaBox.getMinX(), mediaBox.getMinY(), mediaBox.getMaxX(), mediaBox.getMaxY()));
		PdfArray matrix = new PdfArray();
		// For MediaBox 0 0 612 792 the matrix is [1/612 0 0 1/792 0 0]: (612, 792) goes to (1, 1)
		// and the origin stays at (0, 0).
		for (double v : new double[] { 1 / mediaBox.getWidth(), 0, 0, 1 / mediaBox.getHeight(), -mediaBox.getMinX() / mediaBox.getWidth(),
				-mediaBox.getMinY() / mediaBox.getHeight() })
			matrix.add(new PdfReal(v));
		form.put("Matrix", matrix);
		// Resources may also be inherited; when none is found, the form gets no /Resources.
		PdfObject res = inherited(page, "Resources");
		if (res != null)
			form.put("Resources", res);
		form.setData(content.toByteArray());
		return form;
	}
}
