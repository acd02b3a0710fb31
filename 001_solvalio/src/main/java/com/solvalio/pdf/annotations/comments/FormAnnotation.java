package com.solvalio.pdf.annotations.comments;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.json.JsonObject;
import com.solvalio.pdf.annotations.handles.AnnotationComponent2;
import com.solvalio.pdf.annotations.handles.FieldComponent;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.dom.IPDFPage;
import com.solvalio.pdf.form.acroform.ComboBoxFormField;
import com.solvalio.pdf.form.acroform.TextFormField;
import com.solvalio.pdf.resources.IResourceManager;
import com.solvalio.pdf.resources.cache.FontMetrics2;
import com.solvalio.pdf.resources.cache.FontRunView;
import com.solvalio.pdf.util.PdfPageContext;
import com.solvalio.pdfViewer.resources.XObjectDelegator;
import com.solvalio.pdfProcess.support.WidgetContext;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.content.operators.DashOperator;
import com.solvalio.pdf.content.operators.LineWidthOperation;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.SetColorOperator;
import com.solvalio.pdf.content.operators.ShapeOperator;
import com.solvalio.pdf.annotations.Widget;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.appearance.DefaultAppearance;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfFontFactory;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdfViewer.fonts.FontLookup;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.StandardFont;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * A widget annotation: the visible part of a form field on a page. Its appearance follows the field's value:
 * a button shows the /AP state named by its value, other fields get an appearance that shows the value in
 * the default appearance (/DA) font.
 */
public class FormAnnotation extends Annotation2 implements Widget {

	/** The field entries a merged field/widget dictionary gives up when field and widget are split. */
	private static final String[] FIELD_KEYS = { "FT", "T", "TU", "TM", "Ff", "V", "DV", "Kids", "Opt", "TI", "I", "MaxLen", "Lock",
			"SV", "RV", "DS" };

	protected FormFieldBase formField;
	private PdfResources defaultResources;
	private int pageId;
	private int fieldId;
	private PdfFont font;
	private boolean regenerate = true;

	/** Where the built appearance is drawn: the rectangle's size at the origin (kept in step on drawing and building). */
	protected final Rectangle2D.Double appearanceBounds = new Rectangle2D.Double();
	/** The resources the built appearance's fonts and images are found in. */
	protected IResourceManager appearanceResources;

	public FormAnnotation(double pageHeight, FormFieldBase field, DocumentResourceManager resourceManager) {
		super(pageHeight, resourceManager);
		formField = field;
		dictionary.put("Subtype", new PdfName("Widget"));
		appearanceResources = resourceManager;
	}

	/**
	 * The widget for a widget dictionary of a field.
	 *
	 * @param dr the form's default resources, where the /DA font is found
	 * @param pageId the object number of the widget dictionary
	 * @param fieldId its generation number
	 */
	public static FormAnnotation create(FormFieldBase field, PdfDictionary widgetDict, DocumentResourceManager rm, Destinations names,
			PdfResources dr, int pageId, int fieldId) throws PDFException {
		String type = field == null ? null : field.getFieldType();
		FormAnnotation w = "Sig".equals(type) ? new AnnotationWidget(0, field, rm)
				: field instanceof TextFormField ? new TextFieldContext(0, field, rm)
				: field instanceof ComboBoxFormField ? new ComboBoxWidget(0, field, rm)
				: "Tx".equals(type) || "Ch".equals(type) ? new FormFieldAnnotation(0, field, rm) : new FormAnnotation(0, field, rm);
		w.defaultResources = dr;
		w.pageId = pageId;
		w.fieldId = fieldId;
		w.load(widgetDict, names);
		return w;
	}

	public static FormAnnotation createAnnotation(FormFieldBase field, PdfDictionary widgetDict, DocumentResourceManager rm,
			Destinations names, PdfResources dr, int pageId, int fieldId) throws PDFException {
		return create(field, widgetDict, rm, names, dr, pageId, fieldId);
	}

	@Override
	protected Annotation2 newCopy() {
		FormAnnotation w = new FormAnnotation(pageHeight, null, resourceManager);
		w.defaultResources = defaultResources;
		return w;
	}

	public FormField getField() {
		return formField;
	}

	public void setField(FormFieldBase field) {
		formField = field;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public PdfDictionary getWidgetDict() {
		return dictionary;
	}

	/** Sets the page dictionary the widget lies on (/P); null removes it. */
	public void setPage(PdfDictionary page) {
		if (page == null)
			dictionary.remove("P");
		else
			dictionary.putIndirect("P", page);
	}

	public void assignPage(PdfDictionary page) {
		setPage(page);
	}

	@Override
	public String getTypeName() {
		return formField == null ? "Widget" : formField.getFieldTypeDesc();
	}

	/** The appearance state (/AS), or null. */
	public String getAppearanceState() {
		try {
			PdfObject as = dictionary.get("AS");
			return as == null ? null : as.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	public void setAppearanceState(String state) {
		dictionary.put("AS", state == null ? null : new PdfName(state));
	}

	/** Sets the appearance characteristics (/MK); null removes them. */
	public void setAppearanceCharacteristics(PdfDictionary mk) {
		dictionary.put("MK", mk);
	}

	/**
	 * The font the value is drawn in: the /DA font of the form's resources at the /DA size (0 for auto
	 * size), or the default font where the resources lack it.
	 */
	public PdfFont getFont() {
		if (font == null) {
			DefaultAppearance da = getDefaultAppearance();
			PdfFont f = null;
			try {
				PdfDictionary res = appearanceResources();
				if (res == null && formField != null && formField.getForm() != null && formField.getForm().getDictionary() != null) {
					PdfObject dr = formField.getForm().getDictionary().get("DR");
					res = dr instanceof PdfDictionary ? (PdfDictionary) dr : null;
				}
				PdfObject fonts = res == null ? null : res.get("Font");
				PdfObject entry = fonts instanceof PdfDictionary && da.getFontName() != null ? ((PdfDictionary) fonts).get(da.getFontName()) : null;
				if (entry instanceof PdfDictionary) {
					f = resourceManager.loadTextMetrics((PdfDictionary) entry, 72, defaultResources);
				}
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
			font = (f != null ? f : PdfFontFactory.getDefaultFont()).deriveFont(da.getFontSize());
		}
		return font;
	}

	public void setFont(PdfFont font) {
		this.font = font;
	}

	protected PdfFont getCacheFont() {
		return getFont();
	}

	protected void setCacheFont(PdfFont font) {
		setFont(font);
	}

	/** The default appearance (/DA) parsed, its font looked up in the form's /DR. */
	public DefaultAppearance getDefaultAppearance() {
		PdfDictionary form = formField != null && formField.getForm() != null ? formField.getForm().getDictionary() : null;
		return new DefaultAppearance(null, form == null ? null : new PdfResources(form, "DR", null), resourceManager,
				getDefaultAppearanceString());
	}

	/** The default appearance string (/DA), from the widget or the field it inherits from. */
	public String getDefaultAppearanceString() {
		try {
			PdfObject da = dictionary.find("DA");
			if (da == null && formField != null && formField.getForm() != null && formField.getForm().getDictionary() != null)
				da = formField.getForm().getDictionary().get("DA");
			return da == null ? null : da.asString();
		} catch (PDFException e) {
			return null;
		}
	}

	/** The font resource name of /DA ("Helv" for "/Helv 12 Tf 0 g"), or null. */
	public String getFontName() {
		String[] t = daTokens();
		for (int i = 2; i < t.length; i++)
			if ("Tf".equals(t[i]) && t[i - 2].startsWith("/"))
				return t[i - 2].substring(1);
		return null;
	}

	/** The font size of /DA; 0 means auto size. */
	public double getFontSize() {
		String[] t = daTokens();
		for (int i = 2; i < t.length; i++)
			if ("Tf".equals(t[i]))
				return Double.parseDouble(t[i - 1]);
		return 0;
	}

	/** The background colour (/MK /BG), or null for none. */
	public Color getBackground() {
		return mkColor("BG");
	}

	/** The border colour (/MK /BC), or null for none. */
	public Color getBorderColor() {
		return mkColor("BC");
	}

	private Color mkColor(String key) {
		try {
			PdfObject mk = dictionary.get("MK");
			return mk instanceof PdfDictionary ? toColor(((PdfDictionary) mk).get(key)) : null;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/** The dash array of the border style (/BS /D), or null when there is none. */
	public float[] getDashPattern() {
		try {
			PdfObject bs = dictionary.get("BS");
			PdfObject d = bs instanceof PdfDictionary ? ((PdfDictionary) bs).get("D") : null;
			if (!(d instanceof PdfArray))
				return null;
			PdfArray a = (PdfArray) d;
			float[] dash = new float[a.size()];
			for (int i = 0; i < dash.length; i++)
				dash[i] = (float) a.get(i).doubleValue();
			return dash;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/** Removes the appearance streams (/AP), so that the widget is drawn from its value. */
	public void clearAppearance() {
		dictionary.remove("AP");
		setAppearanceData(null);
	}

	/** Builds the widget's appearance stream anew from its value. */
	public void rebuildAppearance() {
		createAppearance();
	}

	/** The dash array of the border style (/BS /D), or null; see {@link #getDashPattern()}. */
	public float[] getDashArray() {
		return getDashPattern();
	}

	/** Sets the dash array of the border style (/BS /D); null removes it. */
	public void setDashArray(float[] dash) {
		try {
			PdfObject bs = dictionary.get("BS");
			if (!(bs instanceof PdfDictionary)) {
				bs = new PdfDictionary();
				dictionary.put("BS", bs);
			}
			PdfArray a = null;
			if (dash != null) {
				a = new PdfArray();
				for (float d : dash)
					a.add(new com.solvalio.pdf.objects.PdfReal(d));
			}
			((PdfDictionary) bs).put("D", a);
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/** The quadding (/Q, inherited from the field): 0 left, 1 centred, 2 right. */
	public int getHorzTextAlign() {
		try {
			PdfObject q = dictionary.find("Q");
			return q == null ? 0 : q.intValue();
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return 0;
		}
	}

	/** The quadding as a text alignment (StyleConstants.ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT). */
	public int getAlignHorizontal() {
		return getHorzTextAlign();
	}

	/** The text colour of /DA (g, rg or k), black when it sets none. */
	public Color getTextColor() {
		String[] t = daTokens();
		try {
			for (int i = 1; i < t.length; i++) {
				if ("g".equals(t[i])) {
					float g = Float.parseFloat(t[i - 1]);
					return new Color(g, g, g);
				} else if ("rg".equals(t[i]) && i >= 3) {
					return new Color(Float.parseFloat(t[i - 3]), Float.parseFloat(t[i - 2]), Float.parseFloat(t[i - 1]));
				} else if ("k".equals(t[i]) && i >= 4) {
					float k = Float.parseFloat(t[i - 1]);
					return new Color((1 - Float.parseFloat(t[i - 4])) * (1 - k), (1 - Float.parseFloat(t[i - 3])) * (1 - k),
							(1 - Float.parseFloat(t[i - 2])) * (1 - k));
				}
			}
		} catch (NumberFormatException e) {
			ErrorLogger.log(e);
		}
		return Color.black;
	}

	/** Sets the text colour in the widget's /DA, keeping its font. */
	@Override
	public void setTextColor(Color c) {
		String font = getFontName();
		double size = getFontSize();
		float[] f = c.getRGBColorComponents(null);
		String da = (font == null ? "/Helv" : "/" + font) + " " + n(size) + " Tf " + n(f[0]) + " " + n(f[1]) + " " + n(f[2]) + " rg";
		dictionary.put("DA", new PdfString(da));
		try {
			fieldValueChanged();
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	private String[] daTokens() {
		String da = getDefaultAppearanceString();
		return da == null ? new String[0] : da.trim().split("\\s+");
	}

	/**
	 * Brings the appearance in line with the field's value: a button widget shows the state its value names
	 * (or Off), any other widget gets a new appearance stream showing the value.
	 */
	@Override
	public void fieldValueChanged() throws PDFException {
		if (formField == null)
			return;
		String value = formField.getValue();
		if ("Btn".equals(formField.getFieldType())) {
			PdfDictionary ap = getAppearanceDictionary();
			PdfObject n = ap == null ? null : ap.get("N");
			String state = "Off";
			if (value != null && n instanceof PdfDictionary && ((PdfDictionary) n).getRaw(value) != null)
				state = value;
			setAppearanceState(state);
		} else {
			updateDisplayValue();
			createAppearance();
		}
	}

	/** Builds the widget's appearance anew from the field's value, as on a value change. */
	public void updateAppearance() throws PDFException {
		fieldValueChanged();
	}

	/** The Swing component that edits the widget's value, or null when the widget is not shown. */
	public JComponent getEditingComponent() {
		return getComponent() instanceof FieldComponent ? ((FieldComponent) getComponent()).getEditor() : null;
	}

	/** Marks the shown appearance stale: the widget's component, if any, is painted anew. */
	public void invalidateAppearance() {
		JComponent c = getComponent();
		if (c != null)
			c.repaint();
	}

	/** Sets the font size in the widget's /DA ("/Helv 0 Tf 0 g" becomes "/Helv 12 Tf 0 g"), keeping the rest. */
	protected void setDAFontSize(float size) {
		String[] t = daTokens();
		for (int i = 2; i < t.length; i++) {
			if ("Tf".equals(t[i])) {
				t[i - 1] = n(size);
				dictionary.put("DA", new PdfString(String.join(" ", t)));
				return;
			}
		}
	}

	/** The character codes that show a text in a font; characters the font cannot show are left out. */
	protected char[] encodeText(String text, PdfFont font) {
		byte[] bytes = font.encode(text, false);
		return font.getCodes(bytes == null ? new byte[0] : bytes);
	}

	/**
	 * The background (/MK /BG) and border (/MK /BC, /BS) of a w by h appearance: the fill, then the border
	 * stroked inside the box (dashed for style D, one bottom line for style U).
	 */
	protected Vector<Operation> createBorderOperators(double w, double h) throws PDFException {
		Vector<Operation> ops = new Vector<Operation>();
		if (getBackground() != null) {
			ops.add(new SetColorOperator(getBackground(), null, false));
			ops.add(new ShapeOperator(new Rectangle2D.Double(0, 0, w, h), true, false, "f"));
		}
		double bw = getBorderWidth();
		if (bw > 0 && getBorderColor() != null) {
			ops.add(new SetColorOperator(getBorderColor(), null, true));
			ops.add(new LineWidthOperation((float) bw));
			if (getBorderStyle() == 'D')
				ops.add(new DashOperator(getDashArray() == null ? new float[] { 3 } : getDashArray(), 0));
			Shape s = getBorderStyle() == 'U' ? new Line2D.Double(0, bw / 2, w, bw / 2)
					: new Rectangle2D.Double(bw / 2, bw / 2, w - bw, h - bw);
			ops.add(new ShapeOperator(s, false, true, "S"));
		}
		return ops;
	}

	/** The widget's own resources for its built appearance: the form's default resources. */
	@Override
	protected PdfDictionary appearanceResources() {
		try {
			return defaultResources == null ? null : defaultResources.getResources(false);
		} catch (PDFException e) {
			return null;
		}
	}

	/**
	 * Background and border from /MK, and for a text or choice field the value, one line, in the /DA font and
	 * colour (auto size fits the height). A button draws only its background and border.
	 */
	@Override
	protected String buildAppearance() {
		double w = bounds.getWidth(), h = bounds.getHeight();
		StringBuilder sb = new StringBuilder();
		try {
			PdfObject mkObj = dictionary.get("MK");
			if (mkObj instanceof PdfDictionary) {
				Color bg = toColor(((PdfDictionary) mkObj).get("BG"));
				Color bc = toColor(((PdfDictionary) mkObj).get("BC"));
				if (bg != null)
					sb.append(rgbOf(bg)).append(" rg 0 0 ").append(n(w)).append(' ').append(n(h)).append(" re f ");
				if (bc != null && borderWidth > 0)
					sb.append(rgbOf(bc)).append(" RG ").append(n(borderWidth)).append(" w ").append(n(borderWidth / 2)).append(' ')
							.append(n(borderWidth / 2)).append(' ').append(n(w - borderWidth)).append(' ').append(n(h - borderWidth))
							.append(" re S ");
			}
			String value = formField == null ? null : formField.getValue();
			String font = getFontName();
			if (value != null && value.length() > 0 && font != null && formField != null && !"Btn".equals(formField.getFieldType())) {
				double size = getFontSize();
				if (size <= 0)
					size = Math.max(4, Math.min(12, h - 4));
				Color tc = getTextColor();
				double y = (h - size) / 2 + size * 0.22;
				sb.append("/Tx BMC q 1 1 ").append(n(w - 2)).append(' ').append(n(h - 2)).append(" re W n BT /").append(font).append(' ')
						.append(n(size)).append(" Tf ").append(rgbOf(tc)).append(" rg 2 ").append(n(y)).append(" Td ")
						.append(literal(value.replace('\r', ' ').replace('\n', ' '))).append(" Tj ET Q EMC");
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String rgbOf(Color c) {
		float[] f = c.getRGBColorComponents(null);
		return n(f[0]) + " " + n(f[1]) + " " + n(f[2]);
	}

	private static String literal(String s) {
		StringBuilder sb = new StringBuilder("(");
		for (char c : s.toCharArray()) {
			if (c == '(' || c == ')' || c == '\\')
				sb.append('\\');
			sb.append(c);
		}
		return sb.append(')').toString();
	}

	/**
	 * Moves the field entries of a merged field/widget dictionary into the given dictionary, which then
	 * stands for the field; returns it.
	 */
	public PdfDictionary extractFieldDictionary(PdfDictionary fieldDict) {
		for (String key : FIELD_KEYS) {
			PdfObject o = dictionary.getRaw(key);
			if (o != null) {
				fieldDict.put(key, o);
				dictionary.remove(key);
			}
		}
		PdfObject aa = dictionary.getRaw("AA");
		if (aa != null) {
			try {
				PdfDictionary widgetAA = (PdfDictionary) aa.resolve();
				PdfDictionary fieldAA = new PdfDictionary();
				for (String key : new String[] { "K", "F", "V", "C" }) {
					PdfObject a = widgetAA.getRaw(key);
					if (a != null) {
						fieldAA.put(key, a);
						widgetAA.remove(key);
					}
				}
				if (fieldAA.size() > 0)
					fieldDict.put("AA", fieldAA);
			} catch (PDFException e) {
				ErrorLogger.log(e);
			}
		}
		return fieldDict;
	}

	/**
	 * Draws the widget's appearance into the content of the page it lies on (/P) and takes it off the page's
	 * /Annots.
	 */
	public void flatten() throws PDFException {
		if (isHidden() || !hasAppearance() && !createAppearance())
			return;
		PdfObject p = dictionary.get("P");
		if (!(p instanceof PdfDictionary))
			return;
		PdfDictionary page = (PdfDictionary) p;
		PdfObject res = page.get("Resources");
		if (!(res instanceof PdfDictionary)) {
			PdfObject inherited = page.find("Resources");
			res = inherited instanceof PdfDictionary ? ((PdfDictionary) inherited).deepCopy() : new PdfDictionary();
			page.put("Resources", res);
		}
		PdfDictionary xobjects = (PdfDictionary) ((PdfDictionary) res).get("XObject");
		if (xobjects == null) {
			xobjects = new PdfDictionary();
			((PdfDictionary) res).put("XObject", xobjects);
		}
		int i = 0;
		while (xobjects.getRaw("Fm" + i) != null)
			i++;
		PdfStream ap = getAppearanceStream();
		ap.put("Type", new PdfName("XObject"));
		ap.put("Subtype", new PdfName("Form"));
		xobjects.putIndirect("Fm" + i, ap);
		AffineTransform at = AffineTransform.getTranslateInstance(bounds.getX(), pageHeight - bounds.getMaxY());
		at.concatenate(appearanceTransform(ap));
		double[] m = new double[6];
		at.getMatrix(m);
		PdfStream content = new PdfStream();
		content.setData(("q " + n(m[0]) + " " + n(m[1]) + " " + n(m[2]) + " " + n(m[3]) + " " + n(m[4]) + " " + n(m[5]) + " cm /Fm" + i
				+ " Do Q\n").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		PdfObject contents = page.getRaw("Contents");
		PdfArray arr;
		if (contents != null && contents.resolve() instanceof PdfArray) {
			arr = (PdfArray) contents.resolve();
		} else {
			arr = new PdfArray();
			if (contents != null)
				arr.add(contents);
			page.put("Contents", arr);
		}
		arr.addIndirect(content);
		PdfObject annots = page.get("Annots");
		if (annots instanceof PdfArray) {
			PdfArray a = (PdfArray) annots;
			for (int k = a.size() - 1; k >= 0; k--)
				if (a.get(k) == dictionary)
					a.remove(k);
		}
	}

	/** The widget as an XML element: its page (object id) and rectangle. */
	public XmlElement toXml() {
		XmlElement el = new XmlElement("widget");
		el.setAttribute("page", String.valueOf(pageId));
		try {
			PdfObject r = dictionary.get("Rect");
			if (r instanceof PdfArray) {
				StringBuilder sb = new StringBuilder();
				PdfArray a = (PdfArray) r;
				for (int k = 0; k < a.size(); k++)
					sb.append(k > 0 ? " " : "").append(n(a.get(k).doubleValue()));
				el.setAttribute("rect", sb.toString());
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return el;
	}


	/** Places the widget on the page its context is shared by. */
	public void setWidgetContext(WidgetContext context) {
		setPage(context.getPage());
	}

	// ---- loading, building and painting the appearance

	@Override
	protected void load(PdfDictionary dict, Destinations names) throws PDFException {
		super.load(dict, names);
		initialize(dict, new PdfResources(dict), getPage(), pageHeight);
	}

	/** Sets the widget up from its loaded dictionary: here, the appearance it shows (see applyAppearance). */
	protected void initialize(PdfDictionary dict, PdfResources resources, IPDFPage page, double pageScale) throws PDFException {
		applyAppearance(dict, resources, page, pageScale);
	}

	/**
	 * Takes up the stored normal appearance (/AP /N) as the one shown; a widget without one is drawn
	 * from its value (see buildAppearance).
	 */
	protected void applyAppearance(PdfDictionary dict, PdfResources resources, IPDFPage page, double pageScale) throws PDFException {
		getAppearance();
	}

	@Override
	public void setRegenerateAppearance(boolean regenerate) {
		this.regenerate = regenerate;
		super.setRegenerateAppearance(regenerate);
	}

	/** True when the widget may build its appearance anew: its appearance is not kept as it is (see setRegenerateAppearance). */
	public boolean canDrawAppearance() {
		return regenerate;
	}

	/**
	 * Builds the appearance: drawn by {@link #drawAppearance(PdfPageContext)} into a form the size of the
	 * unrotated rectangle, turned to the widget's rotation; a widget that draws nothing there gives its
	 * content as text ({@link #buildAppearance()}).
	 */
	@Override
	public boolean createAppearance() {
		if (!canDrawAppearance())
			return false;
		syncAppearanceBounds();
		PdfPageContext ctx = new PdfPageContext(getUnrotatedBounds(), resourceManager);
		try {
			drawAppearance(ctx);
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return false;
		}
		if (ctx.getContentStream().getDecodedData().length == 0)
			return super.createAppearance();
		PdfStream ap = ctx.getContentStream();
		XObjectDelegator appearance = new XObjectDelegator(ap, null, appearanceResources);
		applyRotation(appearance);
		PdfDictionary apDict = new PdfDictionary();
		dictionary.put("AP", apDict);
		apDict.put("N", ap);
		setAppearanceData(new Triplet(appearance));
		return true;
	}

	/** Draws the appearance into a form the size of the unrotated rectangle; the plain widget draws nothing here. */
	protected void drawAppearance(PdfPageContext graphicsContext) throws PDFException {
	}

	/** The rectangle at the origin, its sides swapped for a widget turned by 90 or 270 degrees. */
	Rectangle2D getUnrotatedBounds() {
		if (getRotation() % 180 == 0)
			return new Rectangle2D.Double(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
		return new Rectangle2D.Double(0, 0, getRectangle().getHeight(), getRectangle().getWidth());
	}

	/** Sets the appearance's Matrix so that the form, drawn upright, shows at the widget's rotation. */
	void applyRotation(XObjectDelegator appearance) {
		AffineTransform at = new AffineTransform();
		Rectangle2D b = getUnrotatedBounds();
		switch (getRotation() % 360) {
		case 90:
			at.translate(b.getHeight(), 0);
			at.rotate(Math.toRadians(90));
			break;
		case 180:
			at.translate(b.getWidth(), b.getHeight());
			at.rotate(Math.toRadians(180));
			break;
		case 270:
			at.translate(0, b.getWidth());
			at.rotate(Math.toRadians(270));
			break;
		}
		appearance.setMatrix(at);
	}

	private void syncAppearanceBounds() {
		appearanceBounds.setRect(0, 0, getRectangle().getWidth(), getRectangle().getHeight());
	}

	@Override
	public void draw(Graphics2D g) {
		syncAppearanceBounds();
		paintAppearance(g);
	}

	/** Paints the widget's appearance (its stream, or the one built from its value). */
	public void paintAppearance(Graphics2D g) {
		super.draw(g);
	}

	// ---- fonts and values

	/** Sets the widget's font from a Java font: the standard PDF font of its family and style, at its size. */
	public void setJavaFont(Font javaFont) {
		String family = javaFont.getFamily().toLowerCase();
		String base = family.contains("serif") && !family.contains("sans") || family.contains("times") ? "Times"
				: family.contains("mono") || family.contains("courier") ? "Courier" : "Helvetica";
		String style;
		if ("Times".equals(base))
			style = javaFont.isBold() && javaFont.isItalic() ? "-BoldItalic" : javaFont.isBold() ? "-Bold" : javaFont.isItalic() ? "-Italic" : "-Roman";
		else
			style = javaFont.isBold() && javaFont.isItalic() ? "-BoldOblique" : javaFont.isBold() ? "-Bold" : javaFont.isItalic() ? "-Oblique" : "";
		PdfFont f = PdfFontFactory.getStandardFont(base + style, javaFont.getSize2D());
		if (f != null) {
			setFont(f);
			setDAFont(FontLookup.getStandardFont(base + style), javaFont.getSize2D());
		}
	}

	/**
	 * Names the standard font in /DA at the size, keeping the rest of /DA, under its name in the form's
	 * /DR: the /DR font of the same BaseFont, or the font added to /DR.
	 */
	private void setDAFont(StandardFont std, float size) {
		if (std == null || formField == null || formField.getForm() == null || formField.getForm().getDictionary() == null)
			return;
		try {
			PdfDictionary font = formField.getForm().getOrCreateFont(std, true);
			PdfDictionary fonts = (PdfDictionary) formField.getForm().getDefaultResources().get("Font");
			String name = std.getResourceName();
			for (java.util.Enumeration<String> keys = fonts.getKeys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				if (fonts.get(key) == font)
					name = key;
			}
			String da = getDefaultAppearanceString();
			dictionary.put("DA", new PdfString(("/" + name + " " + n(size) + " Tf " + (da == null ? "0 g" : da.replaceAll("/\\S+\\s+\\S+\\s+Tf\\s*", ""))).trim()));
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
	}

	/** Sets the font the appearance is built with, and its size in /DA (0 there means auto size). */
	public void setAppearanceFont(PdfFont font) {
		setFont(font);
		setDAFontSize(font.getSize());
	}

	/** For auto size (/DA size 0), sizes the font to the rectangle's height: 4 to 12 points. */
	protected void fitFontToValue() {
		if (getFontSize() == 0) {
			double h = getRotation() % 180 == 0 ? getRectangle().getHeight() : getRectangle().getWidth();
			setFont(getFont().deriveFont((float) Math.max(4, Math.min(12, h - 4))));
		}
	}

	/** True when the widget follows the text being typed: its font is sized automatically (/DA size 0). */
	public boolean isTrackingText() {
		return getFontSize() == 0;
	}

	/** Follows the text being typed: it becomes the text field's edit text, and the font is fitted to it. */
	public void trackText(String text) {
		if (formField instanceof TextFormField)
			((TextFormField) formField).setEditText(text);
		fitFontToValue();
	}

	/** Brings what the widget shows in line with the field's value before its appearance is built. */
	protected void updateDisplayValue() {
		fitFontToValue();
	}

	/**
	 * The value as it is laid out: never null, line ends as '\n', and a rich-text value of a field that
	 * is not a rich-text field as its plain text.
	 */
	protected String prepareValue(String value) {
		if (value == null)
			return "";
		if (RichTextUtil.isRichText(value) && !(formField instanceof TextFormField && ((TextFormField) formField).isRichText()))
			value = RichTextUtil.plainText(value);
		return value.replace("\r\n", "\n").replace('\r', '\n');
	}

	/** The value in the number format of the field's format script (AFNumber_Format, AFPercent_Format), or as it is. */
	protected String formatValue(String value) {
		if (value == null || formField == null || formField.getFormatAction() == null)
			return value;
		NumberFormat f = TextFormField.numberFormatOf(formField.getFormatAction().getJavascript());
		if (f == null)
			return value;
		try {
			return f.format(Double.parseDouble(value.trim()));
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * Where the field's marked content (/Tx BMC ... EMC) starts among the operators of an appearance:
	 * "bmcIndex", -1 when there is none.
	 */
	protected Map<String, Object> getMarkedContentInfo(List<Operation> operators) {
		Map<String, Object> info = new HashMap<String, Object>();
		int index = -1;
		for (int i = 0; i < operators.size() && index < 0; i++)
			if (operators.get(i) instanceof BeginMarkedContentOperator && "Tx".equals(((BeginMarkedContentOperator) operators.get(i)).getTag()))
				index = i;
		info.put("bmcIndex", index);
		return info;
	}

	/** The locale values are formatted in: the user's. */
	public Locale getLocale() {
		return Locale.getDefault();
	}

	/** The rotation of the viewer the widget is shown in, in degrees; 0 when it is not shown. */
	public int getViewRotation() {
		JComponent c = getComponent();
		if (c instanceof AnnotationComponent2 && ((AnnotationComponent2) c).getViewer() != null)
			return ((AnnotationComponent2) c).getViewer().getRotation();
		return 0;
	}

	/** The metrics of a line of text in the widget: the line's largest ascent and descent, no leading. */
	public FontMetrics2 getRunMetrics(FontRunView run, float maxAscent, float maxDescent) {
		return new FontMetrics2(maxAscent + maxDescent, 0, maxAscent, maxDescent);
	}

	/** The widget as JSON: field name and value, page index and rectangle. */
	public JsonObject toJSON() throws PDFException {
		JsonObject obj = new JsonObject();
		if (formField != null) {
			obj.put("name", formField.getFullFieldName());
			obj.put("value", formField.getValue());
		}
		obj.put("page", getPageIndex());
		Rectangle2D r = getRectangle();
		obj.put("x", r.getX());
		obj.put("y", r.getY());
		obj.put("width", r.getWidth());
		obj.put("height", r.getHeight());
		return obj;
	}

	/** Writes the widget's entries into the dictionary (the one it is saved as). */
	public void save(PdfDictionary dict) throws PDFException {
		if (dict == dictionary)
			return;
		for (java.util.Enumeration<String> keys = dictionary.getKeys(); keys.hasMoreElements();) {
			String k = keys.nextElement();
			dict.put(k, dictionary.getRaw(k));
		}
	}

	// ---- properties the property dialogs change

	/** The appearance characteristics (/MK), made when create is true and there are none; else null. */
	protected PdfDictionary appearanceCharacteristics(boolean create) {
		try {
			PdfObject mk = dictionary.get("MK");
			if (mk instanceof PdfDictionary)
				return (PdfDictionary) mk;
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		if (!create)
			return null;
		PdfDictionary mk = new PdfDictionary();
		dictionary.put("MK", mk);
		return mk;
	}

	/** Sets the background colour (/MK /BG); null removes it. */
	public void setBackground(Color color) {
		PdfDictionary mk = appearanceCharacteristics(true);
		if (color == null) {
			mk.removeKey("BG");
		} else {
			float[] c = color.getRGBColorComponents(null);
			PdfArray bg = new PdfArray();
			for (float f : c)
				bg.add(new com.solvalio.pdf.objects.PdfReal(f));
			mk.put("BG", bg);
		}
		markModified();
		invalidateAppearance();
	}

	/** The normal caption of a button (/MK /CA), or null. */
	public String getCaption() {
		return caption("CA");
	}

	public void setCaption(String caption) {
		setCaption("CA", caption);
	}

	/** A caption of /MK under the key (CA normal, RC rollover, AC down), or null. */
	protected String caption(String key) {
		try {
			PdfDictionary mk = appearanceCharacteristics(false);
			PdfObject ca = mk != null ? mk.get(key) : null;
			return ca instanceof PdfString ? ((PdfString) ca).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/** Sets a caption of /MK under the key; null removes it. */
	protected void setCaption(String key, String caption) {
		PdfDictionary mk = appearanceCharacteristics(true);
		if (caption == null) {
			mk.removeKey(key);
		} else {
			mk.put(key, new PdfString(caption));
		}
		markModified();
		invalidateAppearance();
	}

	private static final String[] HIGHLIGHT_MODES = { "N", "I", "O", "P", "T" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/** How the widget shows a click (/H): 0 none, 1 invert (the default), 2 outline, 3 push, 4 toggle. */
	public int getHighlightMode() {
		try {
			PdfObject h = dictionary.get("H");
			int i = h instanceof PdfName ? java.util.Arrays.asList(HIGHLIGHT_MODES).indexOf(((PdfName) h).getName()) : -1;
			return i < 0 ? 1 : i;
		} catch (PDFException e) {
			return 1;
		}
	}

	public void setHighlightMode(int mode) {
		dictionary.put("H", new PdfName(HIGHLIGHT_MODES[Math.max(0, Math.min(mode, HIGHLIGHT_MODES.length - 1))]));
		markModified();
	}

	/** The font of the widget's text, from its default appearance (/DA). */
	public com.solvalio.pdf.util.FontSpec getFontSpec() {
		return getDefaultAppearance().getFontSpec();
	}

	/** Sets the font of the widget's text: the standard font nearest the family and style, at the size. */
	public void setFontSpec(com.solvalio.pdf.util.FontSpec spec) {
		int style = (spec.isBold() ? Font.BOLD : 0) | (spec.isItalic() ? Font.ITALIC : 0);
		setJavaFont(new Font(spec.getFamily(), style, 1).deriveFont(spec.getSize()));
	}

	/** The name of the appearance state that shows the widget on (/AP /N, the state other than Off), or null. */
	public String getOnValue() {
		try {
			PdfObject ap = dictionary.get("AP");
			PdfObject n = ap instanceof PdfDictionary ? ((PdfDictionary) ap).get("N") : null;
			if (n instanceof PdfDictionary && !(n instanceof PdfStream)) {
				for (java.util.Enumeration<String> keys = ((PdfDictionary) n).getKeys(); keys.hasMoreElements();) {
					String key = keys.nextElement();
					if (!"Off".equals(key)) //$NON-NLS-1$
						return key;
				}
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	/** Renames the on state of the widget's appearances (/AP /N and /D, and /AS when on) to the value. */
	public void setExportValue(String value) {
		String on = getOnValue();
		if (on == null || value == null || on.equals(value))
			return;
		try {
			PdfObject ap = dictionary.get("AP");
			if (ap instanceof PdfDictionary) {
				for (String k : new String[] { "N", "D", "R" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					PdfObject states = ((PdfDictionary) ap).get(k);
					if (states instanceof PdfDictionary && !(states instanceof PdfStream) && ((PdfDictionary) states).get(on) != null) {
						PdfObject stream = ((PdfDictionary) states).getRaw(on);
						((PdfDictionary) states).removeKey(on);
						((PdfDictionary) states).put(value, stream);
					}
				}
			}
			PdfObject as = dictionary.get("AS");
			if (as instanceof PdfName && on.equals(((PdfName) as).getName()))
				dictionary.put("AS", new PdfName(value));
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		markModified();
	}
}
