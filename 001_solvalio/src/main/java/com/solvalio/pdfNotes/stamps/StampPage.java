/*
 * A PDF page that carries stamp settings: a background colour, a transparency percentage from 0 to
 * 100, and a units string, all read and written by StampFiles. It paints a grey-and-white
 * checkerboard, then the optional background with alpha, then the page content shifted to the
 * display origin. resize replaces the media and crop boxes and writes a MediaBox with integer
 * values.
 */
package com.solvalio.pdfNotes.stamps;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.content.RenderContext;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

public class StampPage extends PDFPage {
	private Color background = null;
	private int transparency = 0;
	private String units = null;
	
	public StampPage(PDFDocument doc, double width, double height) throws PDFException {
		super(doc, width, height);
	}
	
	/**
	 * The mediaBox field keeps doubles, but the MediaBox array gets int casts, so a width of 300.7
	 * is written as 300.
	 */
	public void resize(double widthTwips, double heightTwips) {
		mediaBox = new Rectangle2D.Double(0, 0, widthTwips, heightTwips);
		cropBox = new Rectangle2D.Double(0, 0, widthTwips, heightTwips);

		PdfArray mbox = new PdfArray();
		mbox.add(new PdfNumber((int) mediaBox.getX()));
		mbox.add(new PdfNumber((int) mediaBox.getY()));
		mbox.add(new PdfNumber((int) mediaBox.getWidth()));
		mbox.add(new PdfNumber((int) mediaBox.getHeight()));
		
		pageDictionary.put("MediaBox", mbox);

		try {
			// A failure to set the crop box is printed only when debug logging is on.
			setCropBox(cropBox);
		} catch (PDFException e) {
			if (ErrorLogger.isDebugEnabled()) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void paintPage(RenderContext rc, boolean highlightStruct, boolean accessibleMode) {
		Graphics2D g = rc.graphics;

		// The size is rounded up, so a display width of 100.2 gives w = 101 for the clip and the
		// checkerboard.
		int w = (int) Math.ceil(getDisplayWidth());
		int h = (int) Math.ceil(getDisplayHeight());

		g.clipRect(0, 0, w, h);

		drawCheckerboard(g, w, h);

		if (background != null) {
			g.setColor(background);
			if (transparency > 0) {
					// For example, a transparency of 25 gives an alpha of (100 - 25) / 100 = 0.75.
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (100.0f - transparency) / 100.0f));
			}
			 
			// The fill reaches one unit past the display size; the clip set above keeps it inside
			// w by h.
			g.fill(new Rectangle2D.Double(0.0, 0.0, getDisplayWidth() + 1.0, getDisplayHeight() + 1.0));
		}

		// The shift makes the content's display origin land at 0,0 of the clipped area.
		g.translate(-getDisplayX(), -getDisplayY());

		try {
			drawContent(new RenderContext(g), false);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	private void drawCheckerboard(Graphics2D g, int w, int h) {	
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		
		Rectangle2D _boxSize = new Rectangle2D.Double(0, 0, 8, 8);

		try {
			// Each checker square is 8x8 device pixels, mapped back through the inverse transform
			// so it keeps that size at any zoom.
			_boxSize = g.getTransform().createInverse().createTransformedShape(_boxSize).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			e.printStackTrace();
		}

		int box_y = 0;
		int box_x = 0;
		double yAxis = 0;
		// Columns step across by the square width and rows step down within each column. A square
		// is filled light grey when its row and column have the same parity; the others stay
		// white.
		for (double xAxis = 0; xAxis < w; xAxis = box_x * _boxSize.getWidth()) {
			while (yAxis < h) {
				yAxis = box_y * _boxSize.getHeight();
				if (box_y % 2 == box_x % 2) {
					g.setColor(Color.lightGray);
					_boxSize.setRect(xAxis, yAxis, _boxSize.getWidth(), _boxSize.getHeight());
					g.fill(_boxSize);
				}
				box_y++;
			}
			box_y = 0;
			yAxis = 0;
			box_x++;
		}
	}

	public Color getBackground() {
		return this.background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public int getTransparency() {
		return transparency;
	}

	/**
	 * Values are clamped, so -5 is stored as 0 and 150 as 100.
	 */
	public void setTransparency(int transparency) {
		if (transparency < 0)
			transparency = 0;
		if (transparency > 100)
			transparency = 100;
		
		this.transparency = transparency;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
