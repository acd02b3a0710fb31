package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Vertices;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An annotation drawn through a list of vertices (polygon, polyline): the vertices are kept in page
 * space (y down from the page top) and written to /Vertices; the rectangle encloses them, widened by
 * half the border.
 */
public abstract class MarkupAnnotation extends AbstractAnnotation {
	protected Vertices vertices = new Vertices();
	/** The /IT entry, for example "PolygonDimension"; null when there is none. */
	protected String intent;
	/** The intensity of the border effect (/BE /I). */
	protected double borderIntensity;
	/** False for a new annotation until it is put on a page: till then the page-space vertices are the ones to keep. */
	private boolean placed;

	protected MarkupAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
	}

	protected MarkupAnnotation(String subtype, DocumentResourceManager resourceManager) {
		super(subtype, resourceManager);
	}

	public Vertices getVertices() {
		return vertices;
	}

	public String getIntent() {
		return intent;
	}

	/** Sets the intent (/IT), e.g. "PolyLineDimension" for a perimeter; null removes it. */
	public void setIntentName(String intent) {
		this.intent = intent;
		if (intent == null)
			dictionary.remove("IT");
		else
			dictionary.put("IT", new PdfName(intent));
		markModified();
	}

	/** True for a measuring annotation (an intent ending in "Dimension"). */
	public boolean isIntentDimension() {
		// Examples are "PolygonDimension" and "PolyLineDimension".
		return intent != null && intent.endsWith("Dimension");
	}

	/** True with the cloudy border effect. */
	public boolean isCloud() {
		return borderEffect == 'C';
	}

	/** The name shown for the annotation's kind. */
	public String getTypeLabel() {
		return getTypeName();
	}

	/** Sets the border effect: style "S" (none) or "C" (cloudy) with its intensity. */
	public void setBorderEffect(String style, double intensity) {
		PdfDictionary be = new PdfDictionary();
		be.put("S", new PdfName(style));
		be.put("I", new PdfReal(intensity));
		dictionary.put("BE", be);
		// Only the first character is kept. An empty style throws StringIndexOutOfBoundsException.
		borderEffect = style.charAt(0);
		borderIntensity = intensity;
		effectIntensity = intensity;
		shape = createPath();
		markModified();
		appearanceChanged();
	}

	/** A copy with this annotation's properties; subclasses add the vertices they keep. */
	public Annotation2 copyWithVertices() {
		return duplicate();
	}

	@Override
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		// a subclass may read the vertices itself in loadFromPdf, which super.load calls
		super.load(dict, names);
		PdfObject it = dict.get("IT");
		intent = it instanceof PdfName ? ((PdfName) it).getName() : null;
		// This is the intensity the base read from /BE.
		borderIntensity = effectIntensity;
		if (vertices.getVertexCount() == 0)
			readVertices();
		// This is set before finishLoading, so a later setPageTop re-reads instead of writing.
		placed = true;
		finishLoading(dict, new PdfResources(dict), names, pageHeight);
	}

	/** Reads the vertices from /Vertices (PDF space, y up) into page space. */
	private void readVertices() throws PDFException {
		// The list is replaced, not added to. Without an array /Vertices no vertices remain, and
		// an odd trailing coordinate is dropped.
		vertices = new Vertices();
		PdfObject v = dictionary.get("Vertices");
		if (v instanceof PdfArray) {
			PdfArray a = (PdfArray) v;
			for (int i = 0; i + 1 < a.size(); i += 2)
				vertices.addVertex(a.get(i).doubleValue(), pageHeight - a.get(i + 1).doubleValue());
		}
		shape = createPath();
	}

	/** A new annotation writes its vertices for the page top; a read one takes them again from /Vertices. */
	@Override
	public void setPageTop(double top) throws PDFException {
		super.setPageTop(top);
		// A read annotation keeps its dictionary's points. A new one writes its page-space points.
		if (placed)
			readVertices();
		else
			writeVertices();
		placed = true;
	}

	@Override
	public void initPageTop(double top) throws PDFException {
		super.initPageTop(top);
		readVertices();
		placed = true;
	}

	/** Called once the dictionary is read: builds the outline through the vertices. */
	protected void finishLoading(PdfDictionary annotDic, PdfResources annotResources, Destinations names, double pageHeight) throws PDFException {
		shape = createPath();
	}

	/** Encloses the vertices in the rectangle again and writes them to the dictionary. */
	public void revalidateRectangle() {
		// With no vertices the rectangle stays as it is.
		if (vertices.getVertexCount() == 0)
			return;
		Rectangle2D r = null;
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D p = vertices.getVertex(i);
			if (r == null)
				r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
			else
				r.add(p);
		}
		// a measure's label (9 pt, centred in the rectangle, its baseline 3 below the middle) needs 6 above and below the middle
		double m = Math.max(borderWidth / 2, 1), my = isIntentDimension() ? Math.max(m, 6 - r.getHeight() / 2) : m;
		super.setRectangle(new Rectangle2D.Double(r.getX() - m, r.getY() - my, r.getWidth() + 2 * m, r.getHeight() + 2 * my));
		// This runs after the rectangle is set, because the path is relative to it.
		writeVertices();
		appearanceChanged();
	}

	/**
	 * Sets the rectangle; with scaleVertices the vertices are mapped from the old rectangle into the new one,
	 * so the outline is stretched with it.
	 */
	public void setRectangle(Rectangle2D r, boolean scaleVertices) {
		// A zero-width or zero-height rectangle cannot be scaled from, so its vertices stay.
		// Example: old x 0 with width 100, new x 50 with width 200, vertex x 10 becomes 70.
		if (scaleVertices && bounds.getWidth() > 0 && bounds.getHeight() > 0) {
			double sx = r.getWidth() / bounds.getWidth(), sy = r.getHeight() / bounds.getHeight();
			for (int i = 0; i < vertices.getVertexCount(); i++) {
				Point2D p = vertices.getVertex(i);
				p.setLocation(r.getX() + (p.getX() - bounds.getX()) * sx, r.getY() + (p.getY() - bounds.getY()) * sy);
			}
		}
		super.setRectangle(r);
		writeVertices();
		appearanceChanged();
	}

	@Override
	public void shiftRectangle(double dx, double dy) {
		// Vertices and rectangle move together, so the relative path keeps its shape.
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D p = vertices.getVertex(i);
			p.setLocation(p.getX() + dx, p.getY() + dy);
		}
		super.shiftRectangle(dx, dy);
		writeVertices();
	}

	/** Recomputes the geometry after the vertices changed. */
	public void updateMeasurement() {
		revalidateRectangle();
	}

	/** Writes the vertices to /Vertices (in PDF space, y up) and rebuilds the outline. */
	protected void writeVertices() {
		PdfArray a = new PdfArray();
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D p = vertices.getVertex(i);
			a.add(new PdfReal(p.getX()));
			// This is the reverse of readVertices: with page height 792, page y 92 is written as
			// 700.
			a.add(new PdfReal(pageHeight - p.getY()));
		}
		dictionary.put("Vertices", a);
		shape = createPath();
		markModified();
	}

	/** The path through the vertices, relative to the rectangle's top left corner. */
	protected GeneralPath createPath() {
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D p = vertices.getVertex(i);
			// The first vertex starts the path and the rest extend it. The path is left open.
			if (i == 0)
				path.moveTo(p.getX() - bounds.x, p.getY() - bounds.y);
			else
				path.lineTo(p.getX() - bounds.x, p.getY() - bounds.y);
		}
		return path;
	}
}
