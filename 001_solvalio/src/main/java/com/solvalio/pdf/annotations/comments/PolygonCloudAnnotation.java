/*
 * Models a polygon annotation whose edges can be drawn as cloud arcs, tagged by the PolygonCloud
 * intent while the PDF subtype stays Polygon. Vertices live in page space with y measured down
 * from the top, and createPath turns them into a shape relative to the bounds origin. Loading
 * reads the Vertices array and flips y against the page height; finishLoading then revalidates and
 * clears the vertex modified flag. The XML export writes the raw dictionary vertices as x,y pairs,
 * and populateDictionary rebuilds the Polygon dictionary from that element.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.Polygon;
import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.annotations.handles.AnnotationHandle;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Date;

import javax.swing.JComponent;

public class PolygonCloudAnnotation extends MarkupAnnotation implements Polygon, PolygonAnnotation {

	// /////////////////
	// Constructors
	// /////////////////

	public PolygonCloudAnnotation(double scale, DocumentResourceManager resourceManager) {
		// Each constructor stamps CreationDate into the dictionary and writes the IT entry, so
		// even a new, unsaved annotation carries both.
		super(scale, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
		
		setIntent("PolygonCloud");
		vertices = new Vertices();
		shape = new GeneralPath();
	}

	public PolygonCloudAnnotation(String flags, DocumentResourceManager resourceManager) {
		super(flags, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
		
		setIntent("PolygonCloud");
		vertices = new Vertices();
		shape = new GeneralPath();
	}

	public PolygonCloudAnnotation(String flags, Vertices vertices, DocumentResourceManager resourceManager) {
		super(flags, resourceManager);
		creationDate = new Date();
		dictionary.put("CreationDate", PdfConverter.toPdfDate(creationDate));
		
		setIntent("PolygonCloud");
		// Null or empty input falls back to an empty list, so vertices is never null after
		// construction.
		if (vertices != null && vertices.getVertexCount() > 0) {
			this.vertices = vertices;
		} else {
			this.vertices = new Vertices();
		}
		revalidateRectangle();
	}

	// /////////////////////////
	// Annotation overrides
	// /////////////////////////

	/**
	 * Creates a new polygon cloud annotation and copies the properties of this annotation into it.
	 * 
	 * @return a polygon cloud annotation based on this annotation.
	 */
	@Override
	public Annotation2 duplicate() {
		// Built with scale 0; the rest of its state comes from copyPropertiesTo.
		PolygonCloudAnnotation poly = new PolygonCloudAnnotation(0, resourceManager);
		copyPropertiesTo(poly);
		return poly;
	}

	/**
	 * Creates a copy of this annotation, including copies of its vertices.
	 * 
	 * @return a new annotation with the properties and vertices of this annotation.
	 */
	@Override
	public Annotation2 copyWithVertices() {
		PolygonCloudAnnotation newAnnot = (PolygonCloudAnnotation) super.copyWithVertices();

		// Each vertex is added by its coordinates rather than as a point object.
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			newAnnot.vertices.addVertex(vertices.getVertex(i).getX(), vertices.getVertex(i).getY());
		}

		return newAnnot;
	}

	@Override
	public String getSubtype() {
		// The PDF subtype is Polygon; the cloud variant is told apart only by the IT intent set in
		// the constructors.
		return "Polygon";
	}

	@Override
	public JComponent createComponent(Point2D pt, IPDFActionHandler actionHandler) {
		return new AnnotationHandle(this, pt, actionHandler);
	}

	@Override
	public boolean isIntentDimension() {
		return false;
	}

	@Override
	public String getTypeLabel() {
		return ColorSpaces.strings.getString("Cloud"); //$NON-NLS-1$
	}
	
	@Override
	public boolean isCloud() {
		return true;
	}
	

	/**
	 * Creates the path through the vertices, relative to the bounds of the annotation. With the cloud border effect, each segment is
	 * drawn as cloud arcs.
	 */
	@Override
	protected GeneralPath createPath() {
		double dx = bounds.x;
		double dy = bounds.y;
		GeneralPath path = new GeneralPath();

		// An empty vertex list yields an empty path.
		if (vertices.getVertexCount() > 0) {
			Point2D pt = vertices.getVertex(0);
			// close the polygon temporarily by repeating the first vertex
			vertices.addVertex(pt.getX(), pt.getY());
			path.moveTo((float) (pt.getX() - dx), (float) (pt.getY() - dy));

			for (int i = 1; i < vertices.getVertexCount(); i++) {
				pt = vertices.getVertex(i);
				// A border effect of 'C', set by setBorderEffect, swaps the straight edge for
				// cloud arcs; the bounds offsets are truncated to int for that call.
				if (borderEffect == 'C') {
					Point2D pt0 = vertices.getVertex(i - 1);
					addCloudSegment(pt0.getX(), pt.getX(), pt0.getY(), pt.getY(), path, (int) -dx, (int) -dy,
							vertices, i - 1);
				} else {
					path.lineTo((float) (pt.getX() - dx), (float) (pt.getY() - dy));
				}
			}
			// Removes the temporary closing vertex added above.
			vertices.removeVertex(vertices.getVertexCount() - 1);
		}

		return path;
	}

	/**
	 * Draws open straight segments between consecutive vertices with no closing edge, and needs at
	 * least one vertex. Coordinates are truncated before the bounds origin is subtracted, so
	 * vertex (12.7, 5.2) with bounds at (10, 3) draws from (2, 2).
	 */
	public void drawPolyline(Graphics2D g2) {
		double dx = bounds.x;
		double dy = bounds.y;
		Point2D pt1 = new Point2D.Double(vertices.getVertex(0).getX(), vertices.getVertex(0).getY());
		Point2D pt2 = null;
		for (int i = 1; i < vertices.getVertexCount(); i++) {
			pt2 = new Point2D.Double(vertices.getVertex(i).getX(), vertices.getVertex(i).getY());
			g2.drawLine((int) pt1.getX() - (int) dx, (int) pt1.getY() - (int) dy, (int) pt2.getX() - (int) dx, (int) pt2.getY() - (int) dy);
			pt1 = pt2;
		}
	}

	@Override
	public void shiftRectangle(double dx, double dy) {
		// Vertices move by the same offset as the rectangle. With dx 5 and dy 0, vertex (10, 20)
		// becomes (15, 20).
		super.shiftRectangle(dx, dy);
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D pt = vertices.getVertex(i);
			pt.setLocation(pt.getX() + dx, pt.getY() + dy);
		}
	}

	@Override
	public void refreshAppearance() {
	}

	protected double computeRatio(boolean clearRatio, double zoom) {
		return 0;
	}

	protected int computeDirection(Point2D endPt, Point2D p) {
		return 0;
	}

	@Override
	protected void finishLoading(PdfDictionary annotDic, PdfResources annotResources, Destinations pageDecode, double scale) throws PDFException {
		super.finishLoading(annotDic, annotResources, pageDecode, scale);
		PdfObject rotation = annotDic.get("Rotation");
		if (rotation != null) {
			// The stored rotation is the negated value truncated to int, so Rotation 90 becomes
			// -90.
			this.rotation = (int) -rotation.doubleValue();
		}
		revalidate();
		// Runs after revalidate so that loading from the file does not leave the vertices marked
		// as edited.
		vertices.setModified(false);
	}

	@Override
	protected void loadFromPdf(PdfDictionary annotDic, PdfResources annotResources, Destinations pageDecode, double scale) throws PDFException {
		// populate the Vertices object
		PdfArray v = (PdfArray) annotDic.get("Vertices");
		vertices = new Vertices();
		if (v != null) {
			// The array holds flat x, y pairs. Each y is flipped against the page height, so y 100
			// on a 792-high page becomes 692.
			for (int i = 0; i < v.size(); i += 2) {
				vertices.addVertex(ObjectUtils.toDouble(v.getObject(i)), pageHeight - ObjectUtils.toDouble(v.getObject(i + 1)));
			}
			// When the last loaded vertex differs from the first, the first is appended so the
			// polygon is closed.
			if (!ObjectUtils.areEqual(vertices.getVertex(0), vertices.getVertex(vertices.getVertexCount() - 1)))
				vertices.addVertex(vertices.getVertex(0).getX(), vertices.getVertex(0).getY());
		}
		
		Color ec = CommentExporter.parseColor((PdfArray) annotDic.get("IC"));
		if (ec != null) {
			internalColor = ec;
		}
		
		// The vertices and interior colour are set before the base class loads the shared markup
		// properties.
		super.loadFromPdf(annotDic, annotResources, pageDecode, scale);
	}

	private void setIntent(String subtype) {
		intent = subtype;
		dictionary.put("IT", new PdfName(intent)); //$NON-NLS-1$
	}

	@Override
	public String getIntent() {
		return intent;
	}

	@Override
	public void setBorderEffect(String style, double intensity) {
		// The style must be non-empty because its first character becomes the border effect that
		// createPath tests. The shape is rebuilt at once so the new effect shows without a reload.
		dictionary.put("BE", CommentExporter.createBorderEffect(style, intensity));
		super.borderEffect = style.charAt(0);
		super.borderIntensity = intensity;
		shape = createPath();
		markModified();
		appearanceChanged();
	}

	@Override
	protected XmlElement toElement() throws PDFException {
		XmlElement annotEl = new XmlElement("polygon"); //$NON-NLS-1$

		CommentExporter.setColorEntry(annotEl, "interior-color", getInternalColor()); //$NON-NLS-1$

		if (dictionary.get("Vertices") != null) {
			PdfArray verts = (PdfArray) dictionary.get("Vertices"); //$NON-NLS-1$

			String val = ""; //$NON-NLS-1$
			
			if (verts != null) {
				// Writes each pair as "x,y;" using DECIMAL_FORMAT. These are the dictionary's PDF
				// coordinates, not the flipped in-memory ones.
				for (int i = 0; i < verts.size(); i += 2) {
					val += CommentExporter.DECIMAL_FORMAT.format(ObjectUtils.toDouble(verts.getObject(i))) + ","; //$NON-NLS-1$
					val += CommentExporter.DECIMAL_FORMAT.format(ObjectUtils.toDouble(verts.getObject(i + 1))) + ";"; //$NON-NLS-1$
				}
			}
			
			CommentExporter.addTextElement(annotEl, "vertices", val); //$NON-NLS-1$
		}
		
		annotEl.setAttribute("IT", getIntent());

		return annotEl;
	}

	/**
	 * Converts the XML export back into a Polygon dictionary: the interior-color hex attribute
	 * becomes IC, and the vertices text is parsed as a number list into Vertices.
	 */
	protected static void populateDictionary(XmlElement annotEl, PdfDictionary annotDic) throws PDFException {
		annotDic.put("Subtype", new PdfName("Polygon")); //$NON-NLS-1$ //$NON-NLS-2$

		if (annotEl.getAttribute("interior-color") != null)
			annotDic.put("IC", CommentExporter.parseHexColorArray(annotEl.getAttribute("interior-color"))); //$NON-NLS-1$ //$NON-NLS-2$

		XmlElement verts = annotEl.getChild("vertices"); //$NON-NLS-1$
		if (verts != null) {
			PdfArray vertArr = CommentExporter.parseNumberList(verts.getText());
			annotDic.put("Vertices", vertArr); //$NON-NLS-1$
		}
	}

	@Override
	public Date getCreationDate() {
		return creationDate;
	}

	/** A plain polygon or cloud measures nothing. */
	public String getMeasurementText() {
		return "";
	}
}
