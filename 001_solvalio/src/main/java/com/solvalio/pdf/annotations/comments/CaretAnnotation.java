/*
 * A caret markup annotation that records its creation date and intent in its PDF dictionary, takes
 * its size from a CaretShape picked by an integer width, and draws itself from an appearance built
 * only when none exists. buildAppearance writes the shape as a filled and stroked path flipped
 * into y-up space, while drawCaret paints the same shape straight onto a PdfGraphics with optional
 * opacity. The caret counts as composite either through an explicit flag or through a single
 * grouped child that is itself composite, and a composite caret cannot be removed.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.descriptor.Descriptor;
import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.Caret;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.annotations.components.CaretShape;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdf.util.PdfGraphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

public class CaretAnnotation extends TextAnnotation implements Caret {
	/**
	 * Shared by every caret instance: the only handle types listed are move and select.
	 */
	private static final Vector<AnnotationHandles.HandleType> supportedTypes = new Vector<AnnotationHandles.HandleType>();

	private String intent = ""; //$NON-NLS-1$
	protected int width = 10;
	private boolean composite = false;

	static {

		supportedTypes.add(AnnotationHandles.MOVE);
		supportedTypes.add(AnnotationHandles.SELECT);
	}

	/**
	 * Page height is passed as 0.0 here, unlike the other constructor. The creation date goes both
	 * into the field and, as a PDF date string, into the dictionary. An empty intent is ignored by
	 * setIntent.
	 */
	public CaretAnnotation(String contents, String intent, int width, DocumentResourceManager resourceManager) {
		super(0.0, resourceManager);

		//
		// mark this annotation now
		// 
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));

		this.width = width;
		setBorderWidth(1.0);

		setContents(contents);
		setIntent(intent);
	}

	/**
	 * This constructor is used for creating a new annotation.
	 * 
	 * @param pageHeight
	 * @param intent
	 * @param width
	 * @param resourceManager
	 */

	public CaretAnnotation(double pageHeight, String intent, int width, DocumentResourceManager resourceManager) {
		// Unlike the contents constructor, this one sets no contents.
		super(pageHeight, resourceManager);

		// mark this annotation now 
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate)); //$NON-NLS-1$

		this.width = width;
		setBorderWidth(1.0);

		setIntent(intent);
	}
	
	@Override
	public JComponent createComponent(Point2D pageCoordinate, IPDFActionHandler actionHandler) {
		return super.createComponent(pageCoordinate, actionHandler);
	}
	
	
	@Override
	public String getIntent() {
		return intent;
	}

	// nothing to revalidate for a caret
	@Override
	public void revalidate() {
	}
	
	@Override
	public String getSubtype() {
		return "Caret";
	}

	/**
	 * The shape depends only on the width field, so changing width changes both the drawn shape
	 * and the size that setRectangle imposes.
	 */
	private CaretShape getCaretStyle() {
		return CaretShape.forWidth(width);
	}

	@Override
	protected Descriptor createDictionary() throws PDFException {
		return new Descriptor("caret"); //$NON-NLS-1$
	}
	
	@Override
	public void draw(Graphics2D g2d) {
		try {
			// The appearance is built lazily. A PDFException from building or drawing is logged
			// and not rethrown, so draw simply returns.
			if (getNormalAppearance() == null) {
				createAppearance();
			}

			drawAppearance(g2d);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/** The caret's shape filled and outlined in its colour, in its own space (y up, the peak at the top). */
	@Override
	protected String buildAppearance() {
		// Without a colour there is no appearance content.
		if (color == null)
			return null;
		ContentWriter path = new ContentWriter();
		// The matrix (1,0,0,-1,0,h) maps y to h - y, so with a height of 20 a point at y=0 lands
		// at y=20. This turns the shape's downward y into PDF's upward y. The "B" operator fills
		// and strokes the path.
		path.writePath(new AffineTransform(1, 0, 0, -1, 0, bounds.getHeight())
				.createTransformedShape(getCaretStyle().getPath(new Rectangle2D.Double(0, 0, bounds.getWidth(), bounds.getHeight()))), "B");
		// Fill and stroke both use the caret colour, and "0 w" sets the thinnest line. The path
		// bytes are decoded as ISO-8859-1 so that each byte becomes exactly one char.
		return rgb(color) + " rg " + rgb(color) + " RG 0 w " + new String(path.toBytes(), StandardCharsets.ISO_8859_1);
	}

	@Override
	protected void drawCaret(PdfGraphics g) throws PDFException {
		// The alpha composite is changed only for partial opacity; fully opaque carets draw with
		// the current composite.
		if (getOpacity() < 1) {
			g.setAlphaComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getOpacity()), getOpacity());
		}

		CaretShape normalizedCaret = getCaretStyle();

		normalizedCaret.draw(g, color, new BasicStroke(0), getRectangle());
	}
	
	@Override
	public void setRectangle(Rectangle2D rect) {
		CaretShape normalizedCaret = getCaretStyle();
		// Only the origin of rect is kept; its size is replaced by the shape's own width and
		// height.
		super.setRectBounds(rect.getMinX(), rect.getMinY(), normalizedCaret.getWidth(), normalizedCaret.getHeight());
	}
	
	/**
	 * Sets the intent of the caret; empty values are ignored.
	 */
	public void setIntent(String intent) {
		//
		// Check value
		//
		if (dictionary != null && !ObjectUtils.isEmpty((Object) intent)) {
			dictionary.put("IT", new PdfName(intent)); //$NON-NLS-1$
			this.intent = intent;
		}
	}

	protected static void setCaretSubtype(Descriptor obj, PdfDictionary annot) {
		annot.put("Subtype", new PdfName("Caret"));
	}


	@Override
	public Annotation2 copy() {
		// Relies on super.copy returning a CaretAnnotation; the contents are then set on the copy
		// explicitly.
		CaretAnnotation note = (CaretAnnotation) super.copy();
		note.setContents(getContents());
		return note;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
		// Re-applying the current bounds resizes them to the new shape. The component is then told
		// to update so that its on-screen bounds match.
		setRectangle(bounds);
		JComponent comp = getComponent();
		if (comp instanceof AnnotationComponent2) {
			((AnnotationComponent2) comp).updateBounds();
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public Annotation2 duplicate() {
		// The empty intent leaves the new caret's intent unset, because setIntent ignores empty
		// values. The other attributes come from copyAttributesTo.
		CaretAnnotation cAnnotation = new CaretAnnotation(getContents(), "", getWidth(), resourceManager);
		copyAttributesTo(cAnnotation);
		return cAnnotation;
	}

	@Override
	public String getTypeName() {
		return ColorSpaces.strings.getString("InsertText"); //$NON-NLS-1$
	}
	
	public void setComposite(boolean composite) {
		this.composite = composite;
	}
	
	@Override
	public boolean isRemovable() {
		return super.isRemovable() && !isComposite();
	}

	@Override
	public boolean isComposite() {
		boolean bComposite = composite;
		// A caret grouped with exactly one annotation that is a composite tree item counts as
		// composite even while the flag is false. Zero or several grouped annotations do not
		// count.
		if (!bComposite && getGroupedAnnotations() != null && getGroupedAnnotations().size() == 1) {
			Annotation2 annotation = getGroupedAnnotations().get(0);
			if (annotation instanceof AnnotationTreeItem && ((AnnotationTreeItem) annotation).isComposite()) {
				bComposite = true;
			}
		}

		return bComposite;
	}
	
	public Annotation2 getCompositeChild() {
		if (isComposite()) {
			return getGroupedAnnotations().get(0);
		}
		
		return null;
	}
	
	@Override
	public 	Vector<AnnotationHandles.HandleType> getSupportedTypes() {
		return supportedTypes;
	}

	@Override
	public boolean isEditable() {
		return true;
	}
	
	@Override
	public Date getCreationDate() {
		return creationDate;
	}
	
	@Override
	protected void updateGeometry(PdfDictionary dir, PdfResources res, IPDFPage pdfPage,
			double panelHeight) throws PDFException {
		// The width is taken from the current bounds and truncated, so 12.7 becomes 12. Without an
		// appearance, the rectangle is then resized to the shape plus 2 in each dimension.
		width = (int) bounds.getWidth();
		
		if (getNormalAppearance() == null) {
			CaretShape normalizedCaret = getCaretStyle();
			
			super.setRectBounds(bounds.getX(), bounds.getY(), normalizedCaret.getWidth() + 2, normalizedCaret.getHeight() + 2);
		}
	}
}
