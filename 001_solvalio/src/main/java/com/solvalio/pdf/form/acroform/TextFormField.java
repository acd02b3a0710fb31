package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.Action;
import com.solvalio.pdf.actions.JSAction;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfInteger;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.PdfWriter;
import com.solvalio.pdf.util.PermissionChecks;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.pdfViewer.page.ViewerGraphicsContext;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text form field (/FT /Tx): its value is a text string (/V).
 */
public class TextFormField extends FormFieldBase {

	public final static String TEXT_TYPE = "Tx"; //$NON-NLS-1$

	/** Field flags of a text field. */
	public final static int MULTILINE = 1 << 12, PASSWORD = 1 << 13, DO_NOT_SCROLL = 1 << 23, COMB = 1 << 24, RICH_TEXT = 1 << 25;

	/**
	 * The current value; /V follows it only when flushValue runs, which applyValue and prepareSave
	 * do.
	 */
	private String value;

	protected TextFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	/**
	 * A new text field with one widget over the rectangle (page space, y down from the page top), white, with a
	 * black border and Helvetica at auto size.
	 */
	public static TextFormField createTextField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary textDict, String name,
			Rectangle2D r, double pageTop, int rotation) throws PDFException {
		// A given dictionary is used as it stands; only a new one gets the default look.
		if (textDict == null) {
			textDict = new PdfDictionary();
			PdfDictionary mkDict = new PdfDictionary();
			mkDict.put("BC", gray(0)); //$NON-NLS-1$
			mkDict.put("BG", gray(1)); //$NON-NLS-1$
			// Font size 0 in the default appearance lets the text size follow the widget.
			initWidgetDict(textDict, name, TEXT_TYPE, r, pageTop, mkDict, rotation, "/Helvetica 0 Tf 0 g"); //$NON-NLS-1$
		}
		return new TextFormField(acroForm, parent, textDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}

	/**
	 * A one-component colour array, 0 black to 1 white, in the form /MK /BC and /BG take.
	 */
	static PdfArray gray(double g) {
		PdfArray a = new PdfArray();
		a.add(new PdfReal(g));
		return a;
	}

	@Override
	public String getFieldType() {
		return TEXT_TYPE;
	}

	@Override
	public String getFieldTypeDesc() {
		return "Text"; //$NON-NLS-1$
	}

	@Override
	protected String getTypeName() {
		return getValue(); // the value exported for the field
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public boolean isEmpty() {
		return ObjectUtils.isEmpty((Object) value);
	}

	/** True when the field has no value (the export skips it unless empty fields are included). */
	@Override
	protected boolean hasValue() {
		return isEmpty();
	}

	@Override
	public void setValue(String val) throws PDFException {
		// This setter runs the form's calculations; the Object one below sets the value without
		// them.
		applyValue(val, true);
	}

	@Override
	protected void setValue(Object val) throws PDFException {
		applyValue(ObjectUtils.asString(val), false);
	}

	/**
	 * Sets the value, writes it to /V and redraws the widgets; with fireEvent the form's calculations run.
	 * Setting the same value does nothing.
	 */
	public void applyValue(String val, boolean fireEvent) throws PDFException {
		// Setting the value it already has returns before the permission check, so nothing is
		// checked, written or fired.
		if (ObjectUtils.isSameString(val, value))
			return;
		PermissionChecks.requireFillFormFields(getForm().getDocument());
		// Everything after this point runs only once the permission check has passed.
		String oldVal = value;
		value = val;
		// /V is written before the calculations and listeners run, so they find the dictionary
		// already holding the new value; the widgets are redrawn last.
		flushValue();
		if (fireEvent)
			((ViewerGraphicsContext) getForm().getDocument()).calculateNow(this);
		fireValueChanged(oldVal, value);
		setScriptText(scriptElement, scriptName);
		refreshWidgets();
	}

	/** Writes the value to the field dictionary's /V (none removes it). */
	public void flushValue() {
		if (fieldDictionary == null)
			return;
		if (value == null)
			fieldDictionary.remove("V"); //$NON-NLS-1$
		else
			fieldDictionary.put("V", new PdfString(value)); //$NON-NLS-1$
	}

	@Override
	public void reset() throws PDFException {
		super.reset();
		// Reset goes back to /DV without running calculations.
		applyValue(getDefaultValue(), false);
	}

	@Override
	protected void initFromDictionary(FormFieldBase parent, PdfDictionary widget) throws PDFException {
		// Both /V and /DV may be a text string or a stream, and an absent entry gives null.
		value = text(widget.get("V")); //$NON-NLS-1$
		defaultValue = text(widget.get("DV")); //$NON-NLS-1$
	}

	/** A text string, or the text of a stream (rich text values may be streams). */
	private static String text(PdfObject obj) throws PDFException {
		if (obj instanceof PdfStream)
			return PdfString.toChars(((PdfStream) obj).getDecodedData());
		return obj == null ? null : obj.asString();
	}

	@Override
	protected void appendValue(StringBuffer buf, boolean includeEmptyFields) throws UnsupportedEncodingException {
		// Without includeEmptyFields, a field with no value is skipped; with it, the field is
		// written as "name=".
		if (!includeEmptyFields && hasValue())
			return;
		String val = hasValue() ? "" : getValue(); //$NON-NLS-1$
		// The name and value are URL-encoded as UTF-8: a field "Name.First" holding "Jo Ann" gives
		// "Name.First=Jo+Ann".
		buf.append(URLEncoder.encode(getFullFieldName(), "UTF-8") + "=" + URLEncoder.encode(val, "UTF-8")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	protected void populateElement(XmlElement parentElement) {
		XmlElement ve = new XmlElement("value"); //$NON-NLS-1$
		ve.setText(getValue());
		parentElement.addChild(ve);
	}

	@Override
	protected void applyXml(XmlElement fieldElement, boolean includeEmptyFields) {
		if (!includeEmptyFields && hasValue())
			return;
		XmlElement ve = new XmlElement(getSafeName());
		ve.setText(getValue());
		fieldElement.addChild(ve);
	}

	@Override
	protected void loadXml(XmlElement element) throws PDFException {
		XmlElement ve = element.getChild("value"); //$NON-NLS-1$
		// Without a <value> child the current value stays.
		if (ve != null)
			setValue(ObjectUtils.asString((Object) ve.getText()));
	}

	@Override
	protected void writeContent(PdfWriter content) throws IOException {
		if (getValue() != null) {
			content.writeString("/V ("); //$NON-NLS-1$
			content.write(PdfString.encode(PdfString.toBytes(getValue()), false, false));
			content.writeString(")\n"); //$NON-NLS-1$
		}
	}

	@Override
	protected void setScriptText(XmlElement selectedScriptOption, String staticScriptOption) {
		// A field bound to no script element has nothing to update.
		if (fieldElement == null || selectedScriptOption == null)
			return;
		// A script option name writes the value to that option; otherwise it goes in as the
		// element's text.
		if (staticScriptOption != null)
			selectedScriptOption.setOptionText(staticScriptOption, value);
		else
			selectedScriptOption.setText(value);
		if (isGlobalBinding())
			form.reapplyValues();
	}

	@Override
	protected void applyScriptElements(XmlElement fieldElement, XmlElement dataElement) throws PDFException {
		if (fieldElement != null)
			applyValue(fieldElement.getText(), true);
	}

	@Override
	protected void runScript(XmlElement fieldElement, XmlElement dataElement, String script) throws PDFException {
		// Only an attribute that is present changes the value.
		if (fieldElement == null || script == null || fieldElement.getAttribute(script) == null)
			return;
		applyValue(fieldElement.getAttribute(script), true);
	}

	@Override
	protected void applyEmptyAction() throws PDFException {
		// Only an empty field takes the default.
		if (fieldElement == null || !isEmpty())
			return;
		XmlElement valueElm = fieldElement.getChild("Value"); //$NON-NLS-1$
		// The first child of <Value> gives the default, set without running calculations.
		if (valueElm != null && valueElm.childCount() > 0)
			applyValue(valueElm.getChildren().get(0).getText(), false);
	}

	/** The script of the field's format action (/AA /F), or null when the field has none. */
	public String getFormat() {
		// The first JavaScript format action wins; actions of other kinds are skipped.
		Vector<Action> format = getTriggerActions() == null ? null : getTriggerActions().getFormatActions();
		if (format != null)
			for (Action a : format)
				if (a instanceof JSAction)
					return ((JSAction) a).getJavascript();
		return null;
	}

	public boolean isMultiLine() {
		return (getFieldFlags() & MULTILINE) != 0;
	}

	public boolean isPasswordField() {
		return (getFieldFlags() & PASSWORD) != 0;
	}

	public boolean isDoNotScroll() {
		return (getFieldFlags() & DO_NOT_SCROLL) != 0;
	}

	public boolean isComb() {
		return (getFieldFlags() & COMB) != 0;
	}

	public boolean isRichText() {
		return (getFieldFlags() & RICH_TEXT) != 0;
	}

	public void setRichText(boolean rich) {
		// Only the rich-text bit changes; the other flags keep their state.
		setFieldFlags(rich ? getFieldFlags() | RICH_TEXT : getFieldFlags() & ~RICH_TEXT);
	}

	/** The style a rich-text field's text takes when the field has no /DS of its own. */
	public final static String DEFAULT_RICH_TEXT_STYLE = "font: 12.0pt Helvetica; text-align:left; color:#000000"; //$NON-NLS-1$

	/**
	 * The groups are the kind, the decimals and the separator style. "AFNumber_Format(2, 0, 0, 0,
	 * "", true)" gives Number, 2 and 0; only unsigned whole numbers match.
	 */
	private static final Pattern AF_NUMBER = Pattern.compile("AF(Number|Percent)_Format\\(\\s*(\\d+)\\s*,\\s*(\\d+)"); //$NON-NLS-1$

	private String editText;

	/** The text being typed into the field, or its value while it is not being edited. */
	public String getEditText() {
		// A null edit text means no edit is under way, so the stored value shows.
		return editText != null ? editText : getValue();
	}

	/** Sets the text being typed into the field; null when the edit ended. */
	public void setEditText(String text) {
		editText = text;
	}

	/** The default style of the field's rich text (/DS), or null when it has none. */
	public String getRichTextStyle() {
		try {
			PdfObject ds = fieldDictionary == null ? null : fieldDictionary.get("DS"); //$NON-NLS-1$
			// A /DS that is not a string, or that cannot be read, counts as none.
			return ds instanceof PdfString ? ((PdfString) ds).getText() : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/** The value of a property of the /DS style ("name: value;"), lower case; null when absent. */
	private String styleProperty(String name) {
		String ds = getRichTextStyle();
		if (ds == null)
			return null;
		// The name must start the style or follow a semicolon, so looking up "height" does not
		// match "line-height". The value runs to the next semicolon: "font: 12pt Helvetica;
		// text-valign:Middle" gives "middle".
		Matcher m = Pattern.compile("(?:^|;)\\s*" + Pattern.quote(name) + "\\s*:\\s*([^;]+)").matcher(ds); //$NON-NLS-1$ //$NON-NLS-2$
		return m.find() ? m.group(1).trim().toLowerCase(Locale.ROOT) : null;
	}

	/**
	 * The vertical alignment of the text, as the /DS "text-valign" sets it: 1 top, 0 middle, 3
	 * bottom; the given default when the style sets none.
	 */
	public int getVerticalAlignment(int defaultAlignment) {
		// Any other value falls back to the default.
		String v = styleProperty("text-valign"); //$NON-NLS-1$
		if ("top".equals(v)) //$NON-NLS-1$
			return 1;
		if ("middle".equals(v)) //$NON-NLS-1$
			return 0;
		if ("bottom".equals(v)) //$NON-NLS-1$
			return 3;
		return defaultAlignment;
	}

	/** The case change the /DS "text-transform" asks for (uppercase, lowercase, capitalize), or null. */
	public UnaryOperator<String> getTextTransform() {
		String t = styleProperty("text-transform"); //$NON-NLS-1$
		if ("uppercase".equals(t)) //$NON-NLS-1$
			return s -> s.toUpperCase();
		if ("lowercase".equals(t)) //$NON-NLS-1$
			return s -> s.toLowerCase();
		if ("capitalize".equals(t)) //$NON-NLS-1$
			return s -> {
				StringBuilder sb = new StringBuilder(s);
				// The first character and each one after whitespace are raised; the rest stay as
				// they are, so "jo ann" becomes "Jo Ann".
				for (int i = 0; i < sb.length(); i++)
					if (i == 0 || Character.isWhitespace(sb.charAt(i - 1)))
						sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
				return sb.toString();
			};
		return null;
	}

	/**
	 * The number format the value is shown in, from the field's format script
	 * (AFNumber_Format(decimals, separator style, ...) or AFPercent_Format(decimals, style)); null
	 * for a field without a number format.
	 */
	public NumberFormat getDisplayFormat() {
		return numberFormatOf(getFormat());
	}

	/** The number format a format script (AFNumber_Format, AFPercent_Format) asks for; null for none. */
	public static NumberFormat numberFormatOf(String script) {
		Matcher m = script == null ? null : AF_NUMBER.matcher(script);
		if (m == null || !m.find())
			return null;
		int decimals = Integer.parseInt(m.group(2));
		int sepStyle = Integer.parseInt(m.group(3));
		// separator styles: 0 "1,234.56", 1 "1234.56", 2 "1.234,56", 3 "1234,56"
		Locale locale = sepStyle >= 2 ? Locale.GERMANY : Locale.US;
		// A percent format multiplies by 100: with 2 decimals and style 0, 0.25 shows as "25.00%".
		NumberFormat f = "Percent".equals(m.group(1)) ? NumberFormat.getPercentInstance(locale) : NumberFormat.getNumberInstance(locale);
		f.setGroupingUsed(sepStyle == 0 || sepStyle == 2);
		// Fixing both bounds pads and rounds to the same count: with 2 decimals, 1234.5 shows as
		// "1,234.50".
		f.setMinimumFractionDigits(decimals);
		f.setMaximumFractionDigits(decimals);
		return f;
	}

	/** The format the value is typed and stored in: a plain number ("1234.56"); null without a number format. */
	public NumberFormat getEditFormat() {
		if (getDisplayFormat() == null)
			return null;
		// A plain US number without grouping, so 1234.5 is typed and stored as "1234.5" whatever
		// the display style.
		NumberFormat f = NumberFormat.getNumberInstance(Locale.US);
		f.setGroupingUsed(false);
		return f;
	}

	/**
	 * The line height the /DS "line-height" sets: a factor of the font's line height ("1.5",
	 * "150%") or, with "pt", a height in points; null when the style sets none.
	 */
	public String getLineHeightOverride() {
		return styleProperty("line-height"); //$NON-NLS-1$
	}

	/** The line height for a font's line height, as the /DS line-height changes it. */
	public double scaleLineHeight(double lineHeight) {
		String lh = getLineHeightOverride();
		// With "normal", or no line height set, the font's own line height is kept.
		if (lh == null || "normal".equals(lh)) //$NON-NLS-1$
			return lineHeight;
		try {
			// "14pt" gives 14 whatever the font; "150%" and "1.5" both scale by 1.5. A value that
			// cannot be read keeps the font's line height.
			if (lh.endsWith("pt")) //$NON-NLS-1$
				return Double.parseDouble(lh.substring(0, lh.length() - 2).trim());
			if (lh.endsWith("%")) //$NON-NLS-1$
				return lineHeight * Double.parseDouble(lh.substring(0, lh.length() - 1).trim()) / 100;
			return lineHeight * Double.parseDouble(lh);
		} catch (NumberFormatException e) {
			return lineHeight;
		}
	}

	/**
	 * The horizontal padding of the text for a padding derived from the border. An AcroForm text
	 * field defines no padding of its own, so it is the given one.
	 */
	public double scaleHorizontalPadding(double padding) {
		return padding;
	}

	/** The vertical padding of the text for a padding derived from the border (see scaleHorizontalPadding). */
	public double scaleVerticalPadding(double padding) {
		return padding;
	}

	/** The barcode the field's value is drawn as (its /PMD paper metadata), or null for a plain text field. */
	public Barcode getBarcode() {
		try {
			PdfObject pmd = fieldDictionary == null ? null : fieldDictionary.get("PMD"); //$NON-NLS-1$
			return pmd instanceof PdfDictionary ? new Barcode((PdfDictionary) pmd) : null;
		} catch (PDFException e) {
			return null;
		}
	}

	/** True for a barcode field: its value is drawn as the barcode and not typed into. */
	public boolean isLocked() {
		// A barcode field counts as locked just because it has /PMD.
		return getBarcode() != null;
	}

	/** Marks the appearances of the field's widgets out of date, so they are built again. */
	public void invalidateAppearance() {
		// Widgets that are not FormAnnotations are skipped.
		for (int i = 0; i < getWidgets().size(); i++)
			if (getWidgets().get(i) instanceof FormAnnotation)
				((FormAnnotation) getWidgets().get(i)).invalidateAppearance();
	}

	/** Brings the field dictionary up to date before it is saved: the value goes to /V. */
	public void prepareSave() {
		flushValue();
	}

	/** Sets the maximum length (/MaxLen); 0 or less removes it. */
	public void setMaxLen(int max) {
		setMaxLength(max);
		// The limit is stored on the field even without a dictionary; only /MaxLen needs one.
		if (fieldDictionary != null)
			fieldDictionary.put("MaxLen", max > 0 ? new PdfInteger(max) : null); //$NON-NLS-1$
	}
}
