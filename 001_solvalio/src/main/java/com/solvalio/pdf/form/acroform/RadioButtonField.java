package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.PdfConverter;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.Rectangle2D;
import java.nio.charset.StandardCharsets;

/**
 * A radio button field: a button field whose widgets are the choices; its value (/V) names the widget state
 * that is on, "Off" when none is.
 */
public class RadioButtonField extends CheckBoxFormField {

	/**
	 * This is only the description getFieldTypeDesc returns; the /FT written is the button type.
	 */
	public final static String RADIO_TYPE = "RadioButton"; //$NON-NLS-1$

	/** Field flags of a radio group (ISO 32000-1, table 226). */
	public final static int NO_TOGGLE_TO_OFF = 1 << 14, RADIO = 1 << 15;

	protected RadioButtonField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/**
	 * A new radio group with its first choice ("Choice1") as one widget over the rectangle (page space, y down
	 * from the page top); none is on.
	 */
	public static RadioButtonField createRadioGroup(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary radioDict, String name,
			Rectangle2D r, double pageTop, int rotation) throws PDFException {
		// A given dictionary is used as it stands; only a new one gets the round look and the
		// flags.
		if (radioDict == null) {
			// The first choice's on state is "Choice1"; createRadioWidget numbers the further ones
			// from the widget count.
			radioDict = radioWidget(r, pageTop, rotation, name, "Choice1"); //$NON-NLS-1$
			// RADIO (1 << 15) makes the button field a radio group, and NO_TOGGLE_TO_OFF (1 << 14)
			// keeps a click on the chosen widget from turning it off; together 49152.
			radioDict.put("Ff", new PdfNumber(RADIO | NO_TOGGLE_TO_OFF)); //$NON-NLS-1$
		}
		return new RadioButtonField(acroForm, parent, radioDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}

	/** A further choice of a radio group: a widget whose on state is "Choice" and its number in the group. */
	public static FormAnnotation createRadioWidget(AcroFormImpl acroForm, FormFieldBase field, Rectangle2D r, double pageTop, int rotation)
			throws PDFException {
		// With two widgets already in the field, the new on state is "Choice3".
		PdfDictionary dict = radioWidget(r, pageTop, rotation, null, "Choice" + (field.getWidgets().size() + 1)); //$NON-NLS-1$
		FormAnnotation w = FormAnnotation.create(field, dict, acroForm.getResourceManager2(), acroForm.getViewer(), acroForm.getResources(),
				0, 0);
		w.initPageTop(pageTop);
		return w;
	}

	/** A widget dictionary with a round appearance: a ring, with a dot in its on state. */
	private static PdfDictionary radioWidget(Rectangle2D r, double pageTop, int rotation, String name, String onState) {
		PdfDictionary dict = new PdfDictionary();
		PdfDictionary mkDict = new PdfDictionary();
		mkDict.put("BC", TextFormField.gray(0)); //$NON-NLS-1$
		mkDict.put("BG", TextFormField.gray(1)); //$NON-NLS-1$
		initWidgetDict(dict, name, BUTTON_TYPE, r, pageTop, mkDict, rotation, "/ZapfDingbats 0 Tf 0 g"); //$NON-NLS-1$
		double w = r.getWidth(), h = r.getHeight();
		// White fill, black stroke, 1 pt line; the radius is half the smaller side less 0.5 so the
		// stroke stays inside the box, and B fills and strokes. A 20 x 12 widget gives centre (10,
		// 6) and radius 5.5.
		String ring = "1 g 0 G 1 w " + circle(w / 2, h / 2, Math.min(w, h) / 2 - 0.5) + "B "; //$NON-NLS-1$ //$NON-NLS-2$
		PdfDictionary n = new PdfDictionary();
		// The on state adds a filled black dot of a quarter of the smaller side, radius 3 for a 20
		// x 12 widget.
		n.put(onState, stream(ring + "0 g " + circle(w / 2, h / 2, Math.min(w, h) / 4) + "f", w, h)); //$NON-NLS-1$ //$NON-NLS-2$
		// The state names here must match /AS and the field's /V, which isEmpty tests against
		// "Off".
		n.put("Off", stream(ring, w, h)); //$NON-NLS-1$
		PdfDictionary ap = new PdfDictionary();
		ap.put("N", n); //$NON-NLS-1$
		dict.put("AP", ap); //$NON-NLS-1$
		// Every new widget starts off, so a new group has no choice on.
		dict.put("AS", new PdfName("Off")); //$NON-NLS-1$ //$NON-NLS-2$
		return dict;
	}

	private static PdfStream stream(String content, double w, double h) {
		PdfStream s = new PdfStream();
		s.put("Type", new PdfName("XObject")); //$NON-NLS-1$ //$NON-NLS-2$
		s.put("Subtype", new PdfName("Form")); //$NON-NLS-1$ //$NON-NLS-2$
		// The box runs from 0,0 to the widget's width and height, the space the ring and dot are
		// drawn in.
		s.put("BBox", PdfConverter.toPdfArray(0, 0, w, h)); //$NON-NLS-1$
		// The content holds only ASCII numbers and operators, so each char is one byte.
		s.setData(content.getBytes(StandardCharsets.ISO_8859_1));
		return s;
	}

	/** A circle as four Bezier curves. */
	private static String circle(double cx, double cy, double rad) {
		// 0.5523 is the usual control-point factor for a quarter circle drawn as one Bezier curve.
		// The path starts at the rightmost point and turns counterclockwise; with radius 10 the
		// control points sit 5.523 from each end.
		double k = 0.5523 * rad;
		return f(cx + rad) + " " + f(cy) + " m " //
				+ f(cx + rad) + " " + f(cy + k) + " " + f(cx + k) + " " + f(cy + rad) + " " + f(cx) + " " + f(cy + rad) + " c " //
				+ f(cx - k) + " " + f(cy + rad) + " " + f(cx - rad) + " " + f(cy + k) + " " + f(cx - rad) + " " + f(cy) + " c " //
				+ f(cx - rad) + " " + f(cy - k) + " " + f(cx - k) + " " + f(cy - rad) + " " + f(cx) + " " + f(cy - rad) + " c " //
				+ f(cx + k) + " " + f(cy - rad) + " " + f(cx + rad) + " " + f(cy - k) + " " + f(cx + rad) + " " + f(cy) + " c "; //$NON-NLS-1$
	}

	private static String f(double v) {
		return PdfNumber.format(v);
	}

	@Override
	public String getFieldTypeDesc() {
		return RADIO_TYPE;
	}

	/** True when no choice is on. */
	@Override
	public boolean isEmpty() {
		// Both a missing value and "Off" mean no choice is on.
		return getValue() == null || "Off".equals(getValue()); //$NON-NLS-1$
	}
}
