package com.solvalio.pdfProcess.edit.elements;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.ImageOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.state.ElementState;
import com.solvalio.pdf.image.PdfImage;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An image (an image XObject or an inline image), painted into the unit square of its user
 * space.
 */
public class VectorRedaction extends MarkedContentElement {
	private ImageOperator image;

	public VectorRedaction(ImageOperator image, List<Operation> operators, ElementState state, RedactionHost host,
			Vector<BeginMarkedContentOperator> markedContent) {
		super(image, operators, state, host, markedContent);
		this.image = image;
		// The image fills the unit square, so its bounds are that square mapped to page space.
		bounds = clipBounds(state.transform.createTransformedShape(new Rectangle2D.Double(0, 0, 1, 1)));
	}

	/**
	 * Blacks out the pixels under the page-space area: the image is replaced by an RGB copy (a
	 * new image XObject of the page, flattened on white) in which they are black.
	 */
	public void redactArea(Rectangle2D area) throws PDFException {
		int index = indexOf(image);
		Shape unit = toUserSpace(area);
		// Without a host the new image cannot be added as a resource, so nothing changes.
		if (index < 0 || unit == null || host == null) {
			return;
		}
		PdfImage source = image.getImage();
		int w = source.getWidth();
		int h = source.getHeight();
		// RGB without alpha, so transparent pixels come out on the white fill.
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = copy.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		// Drawn one pixel per unit, before the unit-square transform is applied.
		g.drawImage(source.getBufferedImage(), 0, 0, null);
		// pixel (0,0) sits at (0,1) of the unit square, pixel (w,h) at (1,0)
		g.transform(new AffineTransform(w, 0, 0, -h, 0, h));
		g.setColor(Color.black);
		// With w 100 and h 50, the user-space point (0.5, 0.5) lands on pixel (50, 25).
		g.fill(unit);
		g.dispose();

		PdfStream stream = imageStream(copy);
		String name = host.addStreamResource(stream);
		ImageOperator redacted = new ImageOperator(new PdfImage(stream, null), name, null);
		List<Operation> old = new ArrayList<Operation>(operators);
		operators.set(index, redacted);
		image = redacted;
		operator = redacted;
		record(old);
	}

	/**
	 * An 8-bit DeviceRGB image XObject of the pixels.
	 */
	private static PdfStream imageStream(BufferedImage img) {
		int w = img.getWidth();
		int h = img.getHeight();
		// Three bytes per pixel, rows top-down; w·h·3 has to stay under 2^31 to fit an int.
		byte[] data = new byte[w * h * 3];
		int i = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int argb = img.getRGB(x, y);
				// The shifts and byte casts keep red, green and blue, and drop alpha.
				data[i++] = (byte) (argb >> 16);
				data[i++] = (byte) (argb >> 8);
				data[i++] = (byte) argb;
			}
		}
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject"));
		s.put("Subtype", new PdfName("Image"));
		s.put("Width", new PdfNumber(w));
		s.put("Height", new PdfNumber(h));
		s.put("ColorSpace", new PdfName("DeviceRGB"));
		s.put("BitsPerComponent", new PdfNumber(8));
		s.setData(data);
		return s;
	}
}
