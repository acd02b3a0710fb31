package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Point2D;

/**
 * Turns an XFDF annotation element (ISO 19444-1) into an annotation dictionary, the reverse of the
 * annotations' own export.
 */
public class XfdfAnnotationReader {

	/**
	 * Pairs of XFDF tag and PDF subtype. Tags are matched ignoring case, and any tag not listed
	 * yields null.
	 */
	private static final String[][] SUBTYPES = { { "text", "Text" }, { "freetext", "FreeText" }, { "line", "Line" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "square", "Square" }, { "circle", "Circle" }, { "polygon", "Polygon" }, { "polyline", "PolyLine" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			{ "highlight", "Highlight" }, { "underline", "Underline" }, { "squiggly", "Squiggly" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			{ "strikeout", "StrikeOut" }, { "stamp", "Stamp" }, { "caret", "Caret" }, { "ink", "Ink" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private XfdfAnnotationReader() {
	}

	/**
	 * @return the dictionary, without /P; null when the element is no annotation read here
	 */
	public static PdfDictionary toDictionary(XmlElement el) throws PDFException {
		String subtype = null;
		for (String[] s : SUBTYPES) {
			// There is no break, but the tags differ, so at most one entry matches.
			if (s[0].equalsIgnoreCase(el.getTagName())) {
				subtype = s[1];
			}
		}
		// Without "rect" no annotation is made.
		if (subtype == null || el.getAttribute("rect") == null) { //$NON-NLS-1$
			return null;
		}
		PdfDictionary d = new PdfDictionary();
		d.put("Type", new PdfName("Annot")); //$NON-NLS-1$ //$NON-NLS-2$
		d.put("Subtype", new PdfName(subtype)); //$NON-NLS-1$
		// The rectangle is taken as written, not normalised.
		d.put("Rect", CommentExporter.parseNumberList(el.getAttribute("rect"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (el.getAttribute("color") != null) //$NON-NLS-1$
			d.put("C", CommentExporter.parseHexColorArray(el.getAttribute("color"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (el.getAttribute("interior-color") != null) //$NON-NLS-1$
			d.put("IC", CommentExporter.parseHexColorArray(el.getAttribute("interior-color"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (el.getAttribute("flags") != null) //$NON-NLS-1$
			d.put("F", CommentExporter.parseFlags(el.getAttribute("flags"))); //$NON-NLS-1$ //$NON-NLS-2$
		if (el.getAttribute("opacity") != null) //$NON-NLS-1$
			d.put("CA", new PdfReal(ObjectUtils.toDouble(el.getAttribute("opacity")))); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "NM", el.getAttribute("name")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "T", el.getAttribute("title")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "Subj", el.getAttribute("subject")); //$NON-NLS-1$ //$NON-NLS-2$
		// Dates are copied as text without conversion.
		putString(d, "M", el.getAttribute("date")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "CreationDate", el.getAttribute("creationdate")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "IRT", el.getAttribute("inreplyto")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "State", el.getAttribute("state")); //$NON-NLS-1$ //$NON-NLS-2$
		putString(d, "StateModel", el.getAttribute("statemodel")); //$NON-NLS-1$ //$NON-NLS-2$
		// Only "group" sets RT. Any other reply type leaves RT out.
		if ("group".equalsIgnoreCase(el.getAttribute("replyType"))) //$NON-NLS-1$ //$NON-NLS-2$
			d.put("RT", new PdfName("Group")); //$NON-NLS-1$ //$NON-NLS-2$
		if (el.getAttribute("intent") != null || el.getAttribute("IT") != null) //$NON-NLS-1$ //$NON-NLS-2$
			d.put("IT", new PdfName(el.getAttribute("IT") != null ? el.getAttribute("IT") : el.getAttribute("intent"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		PdfDictionary bs = CommentExporter.createBorderDictionary(el.getAttribute("style"), el.getAttribute("width")); //$NON-NLS-1$ //$NON-NLS-2$
		if (bs != null)
			d.put("BS", bs); //$NON-NLS-1$
		XmlElement contents = el.getChild("contents"); //$NON-NLS-1$
		if (contents != null && contents.getText() != null)
			d.put("Contents", new PdfString(contents.getText())); //$NON-NLS-1$
		XmlElement popup = el.getChild("popup"); //$NON-NLS-1$
		// A popup is read only with a rectangle. Its link back to the parent is not set here.
		if (popup != null && popup.getAttribute("rect") != null) { //$NON-NLS-1$
			PdfDictionary p = new PdfDictionary();
			p.put("Type", new PdfName("Annot")); //$NON-NLS-1$ //$NON-NLS-2$
			p.put("Subtype", new PdfName("Popup")); //$NON-NLS-1$ //$NON-NLS-2$
			p.put("Rect", CommentExporter.parseNumberList(popup.getAttribute("rect"))); //$NON-NLS-1$ //$NON-NLS-2$
			// Open only for "yes". A missing or other value gives false.
			p.put("Open", new PdfBoolean("yes".equalsIgnoreCase(popup.getAttribute("open")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			d.put("Popup", p); //$NON-NLS-1$
		}

		switch (subtype) {
		case "Text": //$NON-NLS-1$
			if (el.getAttribute("icon") != null) //$NON-NLS-1$
				d.put("Name", new PdfName(el.getAttribute("icon"))); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case "FreeText": //$NON-NLS-1$
			FreeTextAnnotation.fillDictionary(el, d);
			break;
		case "Square": //$NON-NLS-1$
			SquareAnnotation.writeToPdf(el, d);
			break;
		case "Polygon": //$NON-NLS-1$
		case "PolyLine": //$NON-NLS-1$
			// Vertices come from the child element's text, not from an attribute.
			if (el.getChild("vertices") != null) //$NON-NLS-1$
				d.put("Vertices", CommentExporter.parseNumberList(el.getChild("vertices").getText())); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case "Line": //$NON-NLS-1$
			Point2D start = CommentExporter.parsePoint(el.getAttribute("start")); //$NON-NLS-1$
			Point2D end = CommentExporter.parsePoint(el.getAttribute("end")); //$NON-NLS-1$
			if (start != null && end != null) {
				PdfArray l = new PdfArray();
				l.add(new PdfReal(start.getX()));
				l.add(new PdfReal(start.getY()));
				l.add(new PdfReal(end.getX()));
				l.add(new PdfReal(end.getY()));
				d.put("L", l); //$NON-NLS-1$
			}
			// LE is always written, with "None" for a missing head or tail.
			PdfArray le = new PdfArray();
			le.add(new PdfName(el.getAttribute("head") != null ? el.getAttribute("head") : "None")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			le.add(new PdfName(el.getAttribute("tail") != null ? el.getAttribute("tail") : "None")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			d.put("LE", le); //$NON-NLS-1$
			break;
		case "Highlight": //$NON-NLS-1$
		case "Underline": //$NON-NLS-1$
		case "Squiggly": //$NON-NLS-1$
		case "StrikeOut": //$NON-NLS-1$
			// "coords" becomes QuadPoints as written.
			if (el.getAttribute("coords") != null) //$NON-NLS-1$
				d.put("QuadPoints", CommentExporter.parseNumberList(el.getAttribute("coords"))); //$NON-NLS-1$ //$NON-NLS-2$
			break;
		case "Ink": //$NON-NLS-1$
			// InkList is always written, empty when there is no inklist. Gestures without text are
			// skipped.
			PdfArray inkList = new PdfArray();
			XmlElement list = el.getChild("inklist"); //$NON-NLS-1$
			if (list != null) {
				for (XmlElement gesture : list.getChildrenNamed("gesture")) { //$NON-NLS-1$
					if (gesture.getText() != null)
						inkList.add(CommentExporter.parseNumberList(gesture.getText()));
				}
			}
			d.put("InkList", inkList); //$NON-NLS-1$
			break;
		case "Stamp": //$NON-NLS-1$
			if (el.getAttribute("icon") != null) //$NON-NLS-1$
				d.put("Name", new PdfName(el.getAttribute("icon"))); //$NON-NLS-1$ //$NON-NLS-2$
			// Runs after Name is set, on the dictionary built so far.
			EditableAnnotation.createFromAppearance(el, d);
			break;
		default:
			break;
		}
		return d;
	}

	private static void putString(PdfDictionary d, String key, String value) {
		// A missing attribute leaves the key out instead of writing an empty string.
		if (value != null)
			d.put(key, new PdfString(value));
	}
}
