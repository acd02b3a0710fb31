/*
 * Represents a PDF Square annotation that can also act as an area highlighter, with its rotation
 * kept in the dictionary's Rotation entry as the negated angle. loadFromPdf reads that entry and
 * the inner bounds, and revalidate builds the drawn shape from the content bounds and border
 * style. setRotation, updateRotation and applyTransform keep the Rect entry, inner bounds and
 * shape in step after edits. getCorners and hitTest place the unrotated geometry at the centre of
 * the annotation rectangle and turn it there.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.Square;
import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfViewer.view.PageBounds;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Square annotation, also used as an area highlighter.
 */
public class SquareAnnotation extends AbstractAnnotation implements Square, QuadAnnotation {
	/**
	 * Size of the unrotated content; when set it takes precedence over the page bounds in
	 * getContentBounds and applyBounds.
	 */
	private Rectangle2D innerBounds;

	private boolean areaHighlight = false;

	/**
	 * Shared by every instance: the four corner handles, rotate, move and select, plus the style
	 * handles.
	 */
	private static final Vector<AnnotationHandles.HandleType> handleTypes = new Vector<AnnotationHandles.HandleType>();
	static {
		handleTypes.add(AnnotationHandles.TOP_LEFT);
		handleTypes.add(AnnotationHandles.TOP_RIGHT);
		handleTypes.add(AnnotationHandles.BOTTOM_RIGHT);
		handleTypes.add(AnnotationHandles.BOTTOM_LEFT);
		handleTypes.add(AnnotationHandles.ROTATE);
		handleTypes.add(AnnotationHandles.MOVE);
		handleTypes.add(AnnotationHandles.SELECT);
		// the style toolbar changes its colours, line width and opacity
		handleTypes.addAll(java.util.Arrays.asList(AnnotationHandles.BORDER_COLOR, AnnotationHandles.FILL_COLOR, AnnotationHandles.LINE_WIDTH, AnnotationHandles.ALPHA));
	}

	/**
	 * Both constructors stamp a fresh creation date and write it into the dictionary immediately.
	 */
	public SquareAnnotation(double docPageIndex, DocumentResourceManager resourceManager) {
		super(docPageIndex, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
	}

	public SquareAnnotation(String name, DocumentResourceManager resourceManager) {
		super(name, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
	}

	@Override
	public String getSubtype() {
		return "Square";
	}

	@Override
	public Annotation2 newInstance() {
		// The clone starts on page index 0 and receives this annotation's values through
		// copyProperties.
		SquareAnnotation clone = new SquareAnnotation(0d, resourceManager);
		copyProperties(clone);
		return clone;
	}

	@Override
	protected void copyTo(Annotation2 clone) {
		super.copyTo(clone);
		((SquareAnnotation) clone).setAreaHighlight(isAreaHighlight());
	}

	@Override
	public JComponent createComponent(Point2D pageOrigin, IPDFActionHandler pageView) {
		return new AnnotationHandle(this, pageOrigin, pageView);
	}

	@Override
	public void revalidate() {

		// The outline is inset by half the border width so the stroke stays inside the content
		// bounds, and width and height never fall below one border width. Example: border 2 with
		// content 100 x 50 gives origin (1, 1) and size 98 x 48.
		double hmb = getBorderWidth() / 2.0;
		double borderWidth = getBorderWidth();
		double width = Math.max(borderWidth, getContentBounds().getWidth() - borderWidth);
		double height = Math.max(borderWidth, getContentBounds().getHeight() - borderWidth);

		// Cloudy border: the box shrinks by four times the effect intensity on each side;
		// intensity 1 on the 98 x 48 case gives a 90 x 40 box at (5, 5), with cloud arcs along
		// each side.
		if (borderEffect == 'C') {
			GeneralPath path;

			double xSpace = effectIntensity * 4;

			double x0 = hmb + xSpace;
			double y0 = hmb + xSpace;

			double wb = width - xSpace * 2;
			double hb = height - xSpace * 2;

			Vertices verts = new Vertices();

			verts.addVertex(x0, y0);
			verts.addVertex(x0 + wb, y0);
			verts.addVertex(x0 + wb, y0 + hb);
			verts.addVertex(x0, y0 + hb);

			path = new GeneralPath();

			if (verts.getVertexCount() > 0) {
				Point2D p0 = verts.getVertex(0);
				// The first vertex is appended for a while so the loop also draws the closing side
				// back to the start; it is removed once the path is built.
				verts.addVertex(p0.getX(), p0.getY());
				path.moveTo((float) p0.getX(), (float) p0.getY());
				for (int i = 1; i < verts.getVertexCount(); i++) {
					// Add a cloud segment between the previous and the current vertex.
					p0 = verts.getVertex(i - 1);
					Point2D p1 = verts.getVertex(i);
					double x = (float) p1.getX();
					double y = (float) p1.getY();
					addCloudSegment(p0.getX(), x, p0.getY(), y, path, 0, 0, verts, i - 1);
				}
				verts.removeVertex(verts.getVertexCount() - 1);

				shape = path;
				return;
			}

		} else if (hasRoundedCorners()) {
			shape = new RoundRectangle2D.Double(hmb, hmb, width, height, arcWidth, arcHeight);
		} else {
			shape = new Rectangle2D.Double(hmb, hmb, width, height);
		}
	}

	@Override
	protected void loadFromPdf(PdfDictionary annotDict, PdfResources resources, Destinations pageModel, double zoom) throws PDFException {
		super.loadFromPdf(annotDict, resources, pageModel, zoom);

		// load rotation
		PdfObject rotObj = annotDict.get("Rotation");
		// The stored value is the negated angle, so it is negated back; with no entry the rotation
		// field keeps its current value.
		if (rotObj != null)
			rotation = -rotObj.intValue();

		PageBounds pb = getPageBounds();

		// Inner bounds come from the page bounds when present, otherwise from the annotation
		// rectangle's size; the shape is then rebuilt from them.
		if (pb != null)
			innerBounds = new Rectangle2D.Double(pb.getBounds().getX(), pb.getBounds().getY(), pb.getBounds().getWidth(), pb.getBounds().getHeight());
		else
			innerBounds = new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
	
		revalidate();
	}

	@Override
	protected void loadInteriorColor(PdfDictionary annotDict, PdfResources resources, Destinations pageModel, double zoom) throws PDFException {
		// Only a parseable IC entry replaces the interior colour; when parsing yields null the
		// current colour stays.
		Color cc = CommentExporter.parseColor((PdfArray) annotDict.get("IC"));
		if (cc != null)
			internalColor = cc;
	}

	@Override
	protected XmlElement toElement() throws PDFException {
		XmlElement el = new XmlElement("square");
		CommentExporter.setColorEntry(el, "interior-color", getInternalColor());
		return el;
	}

	/**
	 * Subtype is always written; IC only when the XML element has an interior-color attribute.
	 */
	protected static void writeToPdf(XmlElement e, PdfDictionary annotEntry) {
		annotEntry.put("Subtype", new PdfName("Square"));
		if (e.getAttribute("interior-color") != null)
			annotEntry.put("IC", CommentExporter.parseHexColorArray(e.getAttribute("interior-color")));
	}

	/**
	 * Marks this annotation as an area highlighter or as a plain square.
	 */
	public void setAreaHighlight(boolean areaHighlight) {
		this.areaHighlight = areaHighlight;
	}

	public boolean isAreaHighlight() {
		return areaHighlight;
	}

	@Override
	public String getTypeName() {
		// Picks the localised area-highlighter or square label according to the flag.
		if (isAreaHighlight())
			return ColorSpaces.messages.getString("AreaHighlighter");
		return ColorSpaces.messages.getString("Square");
	}

	@Override
	public Vector<AnnotationHandles.HandleType> getHandleTypes() {
		return handleTypes;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public Date getCreationDate() {
		return creationDate;
	}

	@Override
	public void setRotation(int rotation) {
		this.rotation = rotation;
	 
		// The entry holds the negated angle after Java's remainder, which keeps the sign: rotation
		// 90 is stored as -90 and 450 also as -90, so the negation in loadFromPdf yields 90.
		dictionary.put("Rotation", new PdfNumber(-this.rotation % 360));
	 
		PageBounds pb = getPageBounds();

		// With page bounds, the bounds are rotated, the bounding box of the result is recentred on
		// the current rectangle's centre, and that box becomes the annotation rectangle, written
		// to Rect in flipped page coordinates.
		if (pb != null) {
			Rectangle2D r = pb.getBounds();
			Rectangle2D r0 = getRotationTransform().createTransformedShape(r).getBounds2D();
			Rectangle2D r1 = AffineTransform.getTranslateInstance(getRectangle().getCenterX() - r0.getCenterX(), getRectangle().getCenterY() - r0.getCenterY()).createTransformedShape(r0).getBounds2D();
			bounds.setFrame(r1);
			dictionary.put("Rect", PdfConverter.flippedRectangleToPdfArray(bounds, pageHeight));
		}
	 
	}

	@Override
	public int getRotation() {
		return rotation;
	}

	@Override
	public AffineTransform getRotationTransform() {
		// Without page bounds the transform is the identity, so setRotation's geometry ignores the
		// angle.
		if (getPageBounds() != null)
			return AffineTransform.getRotateInstance(Math.toRadians(rotation));
		else
			return new AffineTransform();
	}

	@Override
	public void updateRotation() throws PDFException {
		super.updateRotation();

		// Reapply the rotation when it is out of sync with the dictionary
		PdfObject rotObj = getDictionary().get("Rotation");
		// A missing Rotation entry counts as 0; the rotation is rewritten when flagged dirty or
		// when it differs from the negated stored value.
		if (isRotationDirty() || rotation != (rotObj == null ? 0 : -rotObj.intValue()))
			setRotation(rotation);
	}

	@Override
	public Point2D[] getCorners() {
		PageBounds pb = getPageBounds();
		if (pb != null) {
			Rectangle2D r = pb.getBounds();

			// The page bounds are turned by -rotation about their centre, then shifted so the
			// turned box's centre sits on the annotation rectangle's centre. The corners min/min,
			// max/min, max/max and min/max of the unturned bounds are mapped through that
			// transform; without page bounds the result is null.
			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(-rotation), r.getCenterX(), r.getCenterY());
			Rectangle2D r0 = at.createTransformedShape(r).getBounds2D();

			at.preConcatenate(AffineTransform.getTranslateInstance(getRectangle().getCenterX() - r0.getCenterX(), getRectangle().getCenterY() - r0.getCenterY()));

			Point2D[] cs = new Point2D[] { 
					new Point2D.Double(r.getMinX(), r.getMinY()),
					new Point2D.Double(r.getMaxX(), r.getMinY()), 
					new Point2D.Double(r.getMaxX(), r.getMaxY()), 
					new Point2D.Double(r.getMinX(), r.getMaxY()) };
			for (Point2D c : cs) {
				at.transform(c, c);
			}
			return cs;
		}
		return null;
	}

	@Override
	public void applyTransform(AffineTransform at, double zoom) {
		super.applyTransform(at, zoom);
		try {
			// Order matters: the inner bounds are transformed first so revalidate builds the shape
			// at the new size, then the appearance is redrawn and the rotation resynced. A
			// PDFException from any step is logged and the steps after it are skipped.
			setInnerBounds(transformShape(at, getInnerBounds(), zoom).getBounds2D());
			revalidate();
			refreshAppearance();
			updateRotation();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void setInnerBounds(Rectangle2D ib) {
		innerBounds = ib;
	}

	@Override
	public Rectangle2D getInnerBounds() {
		return innerBounds;
	}

	@Override
	Rectangle2D getContentBounds() {
		if (innerBounds != null)
			return new Rectangle2D.Double(0, 0, innerBounds.getWidth(), innerBounds.getHeight());
		PageBounds pb = getPageBounds();
		if (pb != null)
			return pb.getBounds();
		return new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
	}

	@Override
	Shape applyBounds(Shape sh) {
		if (innerBounds != null)
			return applyBoundsTo(sh, innerBounds);
		else
			return applyBoundsTo(sh, bounds);
	}

	public boolean hitTest(Point2D p, int cursorSize) {
		// With an interior colour the filled shape counts as a hit; without one only a band
		// cursorSize wide along the outline does. The shape is then centred on the annotation
		// rectangle and turned by -rotation about that centre before the point is tested.
		Shape sh = null;
		if (this.getInternalColor() != null)
			sh = shape;
		else
			sh = new BasicStroke(cursorSize).createStrokedShape(shape);

		Rectangle2D r = shape.getBounds2D();
		sh = AffineTransform.getTranslateInstance(getRectangle().getCenterX() - r.getCenterX(), getRectangle().getCenterY() - r.getCenterY()).createTransformedShape(sh);
		sh = AffineTransform.getRotateInstance(Math.toRadians(-rotation), getRectangle().getCenterX(), getRectangle().getCenterY()).createTransformedShape(sh);
		return sh.contains(p);
	}

	@Override
	public Annotation2 duplicate() {
		SquareAnnotation a = (SquareAnnotation) super.duplicate();
		// The copy refers to the same inner-bounds object and takes the rotation value directly.
		a.innerBounds = innerBounds;
		a.rotation = rotation;
		return a;
	}

	@Override
	void paintContent(Graphics2D contDrawerGraphics) {
		super.drawContent(contDrawerGraphics);
	}

}
