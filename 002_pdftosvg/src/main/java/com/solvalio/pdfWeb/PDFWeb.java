package com.solvalio.pdfWeb;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.PDFPassword;
import com.solvalio.pdf.composite.BlendComposite;
import com.solvalio.pdf.render.RenderingKeys;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdfProcess.PDFDocument;
import com.solvalio.pdfProcess.PDFPage;

import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.ext.awt.image.spi.ImageWriter;
import org.apache.batik.ext.awt.image.spi.ImageWriterParams;
import org.apache.batik.ext.awt.image.spi.ImageWriterRegistry;
import org.apache.batik.svggen.DefaultExtensionHandler;
import org.apache.batik.svggen.SVGCompositeDescriptor;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.util.SVGConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the pages of a PDF document as SVG, for showing them in a browser.
 */
public class PDFWeb {

	private static final String PRODUCT_NAME = "jPDFWeb"; //$NON-NLS-1$
	private static final String demoVersionName = PRODUCT_NAME + " - Demo Version"; //$NON-NLS-1$

	/** Starts not licensed; only a key that the key check accepts changes it. */
	private static int licenseKey = -1;

	private final PDFDocument document;

	static { // Batik's SVG generator embeds images as PNG through its writer registry, which has none without batik-codec.
		ImageWriterRegistry.getInstance().register(new ImageWriter() {
			public void writeImage(RenderedImage image, OutputStream out) throws IOException { ImageIO.write(image, "png", out); } //$NON-NLS-1$
			// Write parameters are ignored; every image goes out as PNG.
			public void writeImage(RenderedImage image, OutputStream out, ImageWriterParams params) throws IOException { writeImage(image, out); }
			public String getMIMEType() { return "image/png"; } //$NON-NLS-1$
		});
	}

	/**
	 * Sets the licence key; without an accepted key the output is marked as demo version.
	 * 
	 * @return true if the key was accepted
	 */
	public static boolean setKey(String key) {
		// A rejected key leaves licenseKey as it was, so a key accepted earlier stays in effect.
		if (!ErrorLogger.checkKey(key, (byte) 19))
			return false;
		licenseKey = ErrorLogger.LICENSED;
		return true;
	}

	/**
	 * Opens the PDF file.
	 * 
	 * @param fileName the PDF file
	 * @param password the password, or null when the document needs none
	 */
	public PDFWeb(String fileName, PDFPassword password) throws PDFException {
		// The password may be null for documents that need none.
		document = new PDFDocument(fileName, password);
	}

	public int getPageCount() {
		return document.getPageCount();
	}

	/**
	 * Writes one page as an SVG element.
	 * 
	 * @param pageIndex zero-based page index
	 */
	public synchronized void savePageAsSVG(int pageIndex, SVGOptions options, PrintWriter writer) throws PDFException, IOException {
		// Any index outside 0..count-1, including -1, is refused before a page is fetched.
		if (pageIndex < 0 || pageIndex >= document.getPageCount())
			throw new PDFException("Invalid page index: " + pageIndex); //$NON-NLS-1$
		PDFPage page = document.getPage(pageIndex);
		// The canvas takes the page's size after its rotation.
		RotatedBounds bounds = ObjectUtils.getRotationTransform(Math.toRadians(page.getPageRotation()),
				page.getDisplayWidth(), page.getDisplayHeight());
		// abs keeps the canvas size positive whatever sign the rotated size carries. The int cast
		// drops fractions, so a 612 x 792 page gives 612 x 792.
		int width = (int) Math.abs(bounds.size.getX());
		int height = (int) Math.abs(bounds.size.getY());

		Document svgDoc = GenericDOMImplementation.getDOMImplementation().createDocument(SVGConstants.SVG_NAMESPACE_URI,
				SVGConstants.SVG_SVG_TAG, null);
		SVGGeneratorContext context = SVGGeneratorContext.createDefault(svgDoc);
		// The comment goes into the SVG, marking unlicensed output as the demo version.
		context.setComment(licenseKey == ErrorLogger.LICENSED ? PRODUCT_NAME : demoVersionName);
		context.setExtensionHandler(new DefaultExtensionHandler() {
			// SVG has no composite for a PDF blend mode: the CSS blend mode of the same name, which browsers apply to SVG.
			public SVGCompositeDescriptor handleComposite(Composite composite, SVGGeneratorContext ctx) {
				// Every other composite gets null, as from the default handler.
				if (!(composite instanceof BlendComposite))
					return null;
				final BlendComposite blend = (BlendComposite) composite;
				// Opacity comes from the blend's alpha, and no SVG filter is used.
				return new SVGCompositeDescriptor(Float.toString(blend.getAlpha()), SVGConstants.SVG_NONE_VALUE) {
					public Map getAttributeMap(Map attrMap) {
						attrMap = super.getAttributeMap(attrMap);
						attrMap.put(SVGConstants.SVG_STYLE_ATTRIBUTE, "mix-blend-mode:" //$NON-NLS-1$
								+ blend.getFunction().getName().replaceAll("([a-z])([A-Z])", "$1-$2").toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
						return attrMap;
					}
				};
			}
		});
		// Needed so blend composites come out as descriptors; see the class comment.
		SVGGraphics2D g = new BlendingSVGGraphics2D(context);
		g.setSVGCanvasSize(new Dimension(width, height));
		// SVG output has no device: the page area bounds what is drawn.
		g.setClip(0, 0, width, height);
		// With a border, the page background is skipped because the border rectangle supplies a
		// white one.
		if (options != null && options.isPageBorder())
			g.setRenderingHint(RenderingKeys.KEY_SKIP_BACKGROUND, Boolean.TRUE);
		page.paintPage(g, true);

		Element root = g.getRoot();
		// The viewBox matches the canvas, so a browser can scale the page.
		root.setAttributeNS(null, SVGConstants.SVG_VIEW_BOX_ATTRIBUTE, "0 0 " + width + " " + height); //$NON-NLS-1$ //$NON-NLS-2$
		if (options != null && options.isPageBorder()) {
			// The border rectangle is the page background, drawn under the page content.
			Element border = svgDoc.createElementNS(SVGConstants.SVG_NAMESPACE_URI, SVGConstants.SVG_RECT_TAG);
			border.setAttributeNS(null, SVGConstants.SVG_CLASS_ATTRIBUTE, "solvalio_pageborder"); //$NON-NLS-1$
			// The 1-wide stroke is centred on the edge, so the rectangle is inset by half a unit
			// and shrunk by one. At 612 wide it spans 0.5 to 611.5, and its stroke covers 0 to
			// 612.
			border.setAttributeNS(null, SVGConstants.SVG_X_ATTRIBUTE, "0.5"); //$NON-NLS-1$
			border.setAttributeNS(null, SVGConstants.SVG_Y_ATTRIBUTE, "0.5"); //$NON-NLS-1$
			// max keeps a zero-size page from getting a negative width or height.
			border.setAttributeNS(null, SVGConstants.SVG_WIDTH_ATTRIBUTE, Integer.toString(Math.max(width - 1, 0)));
			border.setAttributeNS(null, SVGConstants.SVG_HEIGHT_ATTRIBUTE, Integer.toString(Math.max(height - 1, 0)));
			border.setAttributeNS(null, SVGConstants.SVG_FILL_ATTRIBUTE, "white"); //$NON-NLS-1$
			border.setAttributeNS(null, SVGConstants.SVG_STROKE_ATTRIBUTE, "black"); //$NON-NLS-1$
			// As the first child it is drawn first, under all page content.
			root.insertBefore(border, root.getFirstChild());
		}
		g.stream(root, writer, false, false);
		// Disposed only after the tree has been streamed.
		g.dispose();
	}

	/**
	 * Batik's converter of a composite it does not know answers with the extension handler's descriptor only when it
	 * meets the same composite a second time, so each blend composite is converted once as it is set.
	 */
	private static class BlendingSVGGraphics2D extends SVGGraphics2D {
		BlendingSVGGraphics2D(SVGGeneratorContext context) {
			super(context, false);
		}

		/**
		 * Used by create, so derived graphics keep the setComposite override.
		 */
		BlendingSVGGraphics2D(SVGGraphics2D g) {
			super(g);
		}

		/**
		 * Graphics derived from this one must be the same subclass, or blends set on them would
		 * not be pre-converted.
		 */
		public Graphics create() {
			return new BlendingSVGGraphics2D(this);
		}

		public void setComposite(Composite composite) {
			super.setComposite(composite);
			if (composite instanceof BlendComposite)
				getDOMTreeManager().getGraphicContextConverter().getCompositeConverter().toSVG(composite);
		}
	}

	/**
	 * Writes every page as an SVG element, each followed by a line break.
	 */
	public synchronized void saveDocumentAsSVG(PrintWriter writer, SVGOptions options) throws PDFException, IOException {
		// Writes nothing for a document without pages.
		for (int i = 0; i < document.getPageCount(); i++) {
			savePageAsSVG(i, options, writer);
			// The break follows every page, the last included.
			writer.println("<br>"); //$NON-NLS-1$
		}
	}
}
