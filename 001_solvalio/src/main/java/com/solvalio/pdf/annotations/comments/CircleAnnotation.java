package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.Circle;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.xml.XmlElement;

/** A circle annotation (/Subtype /Circle): the ellipse inside its rectangle, as the square draws its box. */
public class CircleAnnotation extends SquareAnnotation implements Circle {

	public CircleAnnotation(double pageHeight, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		// This is set after the super constructor has run, so /Circle is the subtype that stays in
		// the dictionary.
		dictionary.put("Subtype", new PdfName("Circle"));
	}

	@Override
	public String getSubtype() {
		return "Circle";
	}

	@Override
	public Annotation2 newInstance() {
		// The new circle gets this one's properties by copyProperties.
		CircleAnnotation clone = new CircleAnnotation(0d, resourceManager);
		copyProperties(clone);
		return clone;
	}

	@Override
	protected XmlElement toElement() throws PDFException {
		// Only the interior colour is written into this element.
		XmlElement el = new XmlElement("circle");
		CommentExporter.setColorEntry(el, "interior-color", getInternalColor());
		return el;
	}
}
