package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Ink;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.Point2D;

/**
 * A free-hand (ink) annotation (/Subtype /Ink): one stroke through its vertices, kept in page space
 * and written to /InkList (PDF space, y up).
 */
public class InkAnnotation extends MarkupAnnotation implements Ink {

	public InkAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		dictionary.put("Subtype", new PdfName("Ink"));
	}

	/** A read ink annotation takes its first stroke from /InkList as its vertices. */
	@Override
	protected void finishLoading(PdfDictionary annotDic, PdfResources annotResources, Destinations names, double pageHeight) throws PDFException {
		PdfObject ink = annotDic.get("InkList");
		// Only the first stroke is read, and only while no vertices are held. A trailing odd
		// coordinate is dropped. Y is flipped into page space: with page height 792, PDF y 700
		// becomes 92.
		if (vertices.getVertexCount() == 0 && ink instanceof PdfArray && ((PdfArray) ink).size() > 0
				&& ((PdfArray) ink).get(0) instanceof PdfArray) {
			PdfArray stroke = (PdfArray) ((PdfArray) ink).get(0);
			for (int i = 0; i + 1 < stroke.size(); i += 2)
				vertices.addVertex(stroke.get(i).doubleValue(), pageHeight - stroke.get(i + 1).doubleValue());
		}
		// The base builds the outline, so the vertices must be in place before this call.
		super.finishLoading(annotDic, annotResources, names, pageHeight);
	}

	/** The vertices come from /InkList again (the base class reads /Vertices, which ink has not). */
	@Override
	public void setPageTop(double top) throws PDFException {
		super.setPageTop(top);
		readStroke();
	}

	@Override
	public void initPageTop(double top) throws PDFException {
		super.initPageTop(top);
		readStroke();
	}

	private void readStroke() throws PDFException {
		// After the base re-reads /Vertices, which ink lacks, no vertices are left, so the stroke
		// is read from /InkList again. A new annotation keeps its vertices and skips this.
		if (vertices.getVertexCount() == 0) {
			finishLoading(dictionary, null, null, pageHeight);
			shape = createPath();
		}
	}

	/** Writes the stroke to /InkList and builds the outline through it. */
	@Override
	protected void writeVertices() {
		// A single stroke is written, so any further strokes in /InkList are replaced.
		PdfArray stroke = new PdfArray();
		for (int i = 0; i < vertices.getVertexCount(); i++) {
			Point2D p = vertices.getVertex(i);
			stroke.add(new PdfReal(p.getX()));
			stroke.add(new PdfReal(pageHeight - p.getY()));
		}
		PdfArray list = new PdfArray();
		list.add(stroke);
		dictionary.put("InkList", list);
		shape = createPath();
		markModified();
	}
}
