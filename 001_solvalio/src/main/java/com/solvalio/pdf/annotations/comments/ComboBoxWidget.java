/*
 * A combo-box form field widget that renders its current display value into a normal-appearance
 * form XObject. updateAppearance, and applyAppearance when the form asks for appearances, both
 * format the value and build border and text operators sized to the rotated rectangle. They then
 * store these under /AP /N through writeAppearance. The cache font is shared state: fitFontSize
 * sizes it from the rectangle height and the text width when the default appearance size is 0, and
 * appendTextOperators and computeTextPosition then read it. ComboBoxComponent supplies the
 * on-screen editor.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.descriptor.Descriptor;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.WidgetCombo;
import com.solvalio.pdf.annotations.handles.ComboBoxComponent;
import com.solvalio.pdf.content.TextState;
import com.solvalio.pdf.content.operators.BeginMarkedContentOperator;
import com.solvalio.pdf.content.operators.BeginTextOperator;
import com.solvalio.pdf.content.operators.ClipPathOperator;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.EndMarkedContentOperator;
import com.solvalio.pdf.content.operators.EndTextOperator;
import com.solvalio.pdf.content.operators.TextFontOperator;
import com.solvalio.pdf.content.operators.SetColorOperator;
import com.solvalio.pdf.content.operators.TextShowOperator;
import com.solvalio.pdf.content.operators.TextMoveOperator;
import com.solvalio.pdf.form.ComboField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.ContentWriter;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdf.util.RotatedBounds;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdf.dom.IPDFPage;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

public class ComboBoxWidget extends FormFieldAnnotation implements WidgetCombo {

	/**
	 * This constructor is used to create the widget from an existing PDFForm field
	 * 
	 * @param pageHeight
	 * @param formField
	 * @param resourceManager
	 */
	public ComboBoxWidget(double pageHeight, FormFieldBase formField, DocumentResourceManager resourceManager) {
		super(pageHeight, formField, resourceManager);
		setBorderWidth(1.0);
	}
	
	
	@Override
	public JComponent createComponent(Point2D pageCoordinate, IPDFActionHandler actionHandler) {
		return new ComboBoxComponent(this, pageCoordinate, actionHandler);
	}
	
	/**
	 * Appends to appendTo when one is given, so border operators built earlier come first in the
	 * stream; otherwise it starts a new list.
	 */
	protected Vector<Operation> appendTextOperators(String ft, double w, double h, Vector<Operation> appendTo) {

		Vector<Operation> textOperations = (appendTo != null) ? appendTo : new Vector<Operation>(); 

		// Set default fontsize
		if (getDefaultAppearance().getFontSize() == 0) {
			// A default appearance size of 0 means auto size: the /DA keeps 0 and the cache font is
			// fitted to this text before the text operators are built.
			fitFontSize(ft);
		}
		
		//
		// /Tx BMC
		//
		textOperations.add(new BeginMarkedContentOperator("Tx"));

		//
		// Clip to max annotation space
		//
		textOperations.add(new ClipPathOperator(new Rectangle2D.Double(1, 1, w, h)));
		// BT comes after the clip, so the clip rectangle, offset by 1 from the origin, bounds the
		// text.
		textOperations.add(new BeginTextOperator());

		//
		// BT
		//
		textOperations.add(new TextFontOperator(getDefaultAppearance().getFontName(), getCacheFont(), getCacheFont().getSize()));

		//
		//
		// text color
		//
		textOperations.add(new SetColorOperator(getDefaultAppearance().getColor(), getDefaultAppearance()
				.getColorValues(), false));

		// For null or empty text no move or show operators are written, but the BT/ET and
		// marked-content pairs still are.
		if (!ObjectUtils.isEmpty((Object) ft)) {

			Point2D pt = computeTextPosition(ft, getCacheFont(), w, h, getHorzTextAlign());

			//
			// origin
			//
			textOperations.add(new TextMoveOperator(pt.getX(), pt.getY()));

			//
			// text
			//
			textOperations.add(new TextShowOperator(encodeText(ft, getCacheFont()), null));
		}

		//
		// end text
		//
		// ET
		textOperations.add(new EndTextOperator());

		//
		// end marked content
		//
		// EMC
		textOperations.add(new EndMarkedContentOperator());
		
		return textOperations;
	}
	
	public ComboField getComboField() {
		return (ComboField) formField;
	}

	/**
	 * Called when the field value changes
	 * 
	 * @throws PDFException
	 */
	@Override
	public void fieldValueChanged() throws PDFException {
		updateAppearance();

	}

	@Override
	public void updateAppearance() throws PDFException {

		ComboField comboField = getComboField();
		// The display value for the current value is formatted before the font is fitted and the
		// operators are built.
		String displayValue = formatValue(comboField.getDisplayValue(comboField.getValue()));

		// When the size is 0, appendTextOperators fits the font again to the same text later.
		if (getDefaultAppearance().getFontSize() == 0) {
			fitFontSize(displayValue);
		}

		Vector<Operation> textOperations = buildTextOperators(displayValue);

		// The appearance is written only when a dictionary exists; refreshAppearance runs either
		// way.
		if (dictionary != null) {
			PdfDictionary resources = formField.getForm().getDefaultResources();

			writeAppearance(dictionary, resources, textOperations);
		}

		refreshAppearance();
	}
	
	private Vector<Operation> buildTextOperators(String displayValue) throws PDFException {
		//
		// Compute clipping area
		//
		RotatedBounds mat = ObjectUtils.getRotatedBounds(Math.toRadians(getRotation()), getRectangle());
		// The absolute width and height of the rotated bounds size both the border operators and
		// the text box.
		Vector<Operation> textOperations = createBorderOperators(Math.abs(mat.size.getX()), Math.abs(mat.size.getY()));

		textOperations = appendTextOperators(displayValue, Math.abs(mat.size.getX()), Math.abs(mat.size.getY()), textOperations);

		return textOperations;
	}

	private Point2D computeTextPosition(String ft, PdfFont cacheFont, double w, double h, int horzAlign) {
		//
		// End start / end centered / right aligned text
		//
		double textWidth = cacheFont.measureWidth(ObjectUtils.safeString((Object) ft).toCharArray(), new TextState());

		//
		// compute start of line
		//
		double beforeText = 2;

		if (getBorderStyle() == 'D' || getBorderStyle() == 'S') {
			beforeText = Math.max(beforeText, getBorderWidth()) + beforeText;
		}

		if (getBorderStyle() == 'B' || getBorderStyle() == 'I') {
			beforeText = Math.max(beforeText, getBorderWidth() * 2) + beforeText;
		}

		// alignment: 2 = right, 1 = centered
		if (horzAlign == 2) {
			// Right alignment: with w 100, text width 40 and inset 4, x is 56. Centering ignores
			// the inset, giving (100 - 40) / 2 = 30. Any other value keeps the left inset.
			beforeText = w - textWidth - beforeText;
		} else if (horzAlign == 1) {
			beforeText = (w - textWidth) / 2;
		}

		//
		// start of line is half of difference of box height and font height
		//
		double startY = (h - cacheFont.getLineHeight() + cacheFont.getDescent()) / 2;
		
		// The baseline sits at (h - line height + descent) / 2, so h 20, line height 12 and
		// descent 2 give 5.
		return new Point2D.Double(beforeText, startY);
	}


	/**
	 * Helper method to write appearance stream.
	 * 
	 * @param ap
	 * @param resources
	 * @param textOperations
	 * @throws PDFException
	 */
	public void writeAppearance(PdfDictionary ap, PdfDictionary resources, Vector<Operation> textOperations)
			throws PDFException {
		if (ap != null) {
			// The cached appearance is invalidated before the stream is rewritten.
			invalidateAppearance();

			PdfDictionary apdict = (PdfDictionary) ap.get("AP");

			// /AP is created when missing so that /N can be stored in it.
			if (apdict == null) {
				apdict = new PdfDictionary();
				ap.put("AP", apdict);
			}

			//
			// Compute clipping area
			//
			RotatedBounds mat = ObjectUtils.getRotatedBounds(Math.toRadians(getRotation()), getRectangle());

			//
			// Set up form xobject for appearance
			//
			PdfStream da = new PdfStream();

			// The bounding box runs from the origin to the rotated size, matching the clip and
			// text layout above.
			PdfArray BBox = new PdfArray();
			BBox.add(new PdfNumber(0.0));
			BBox.add(new PdfNumber(0.0));
			BBox.add(new PdfNumber(Math.abs(mat.size.getX())));
			BBox.add(new PdfNumber(Math.abs(mat.size.getY())));

			da.put("BBox", BBox);

			//
			// Add matrix to match rotation of annotation.
			//
			if (getRotation() != 0) {

				// A Matrix is written only for rotated widgets, in the a b c d e f order taken
				// from the transform.
				PdfArray matrix = new PdfArray();
				matrix.add(new PdfNumber(mat.transform.getScaleX()));
				matrix.add(new PdfNumber(mat.transform.getShearY()));
				matrix.add(new PdfNumber(mat.transform.getShearX()));
				matrix.add(new PdfNumber(mat.transform.getScaleY()));
				matrix.add(new PdfNumber(mat.transform.getTranslateX()));
				matrix.add(new PdfNumber(mat.transform.getTranslateY()));

				da.put("Matrix", matrix);

			}

			if (resources != null) {
				// The given resources are stored via deepCopy rather than shared.
				da.put("Resources", resources.deepCopy());
			} else {
				// Without resources, a Type1 font with WinAnsiEncoding is registered under the
				// default-appearance font name, so the font name used by the text operators
				// resolves.
				PdfDictionary fontDict = new PdfDictionary();
				fontDict.put("Type", new PdfName("Font"));
				fontDict.put("Subtype", new PdfName("Type1"));
				fontDict.put("Name", new PdfName(getDefaultAppearance().getFontName()));
				fontDict.put("BaseFont", new PdfName(getCacheFont().getBaseName()));
				fontDict.put("Encoding", new PdfName("WinAnsiEncoding"));

				//
				// Font resources
				//
				PdfDictionary fontResource = new PdfDictionary();
				fontResource.set(getDefaultAppearance().getFontName(), fontDict);
				
				PdfDictionary res = new PdfDictionary();
				res.put("Font", fontResource);

				da.put("Resources", res);
			}

			//
			// content stream
			//
			ContentWriter tb = new ContentWriter();

			// Operators are written in list order, which keeps borders before text and BT before
			// ET.
			for (int i = 0; i < textOperations.size(); i++) {

				Operation pdfOperation = textOperations.get(i);
				pdfOperation.write(tb);
			}

			da.setData(tb.toByteArray());

			// Replaces any existing normal appearance.
			apdict.set("N", da);
		}
	}
	
	@Override
	protected void applyAppearance(PdfDictionary dir, PdfResources res, IPDFPage pdfPage,
			double panelHeight) throws PDFException {
		
		super.applyAppearance(dir, res, pdfPage, panelHeight);
		PdfDictionary resources = null;
		// With no page resources, writeAppearance receives null and builds its own font resources.
		if (res != null) {
			resources = res.getDictionary(false);
		}

		// The appearance is regenerated only when the form's NeedAppearances is set; otherwise the
		// one applied by super stays.
		if (formField.getForm().isNeedAppearances()) {
			ComboField comboField = (ComboField) getField();
			String displayValue = comboField.getDisplayValue(comboField.getValue());
			//
			// construct and write new AP stream
			//
			Vector<Operation> textOperations = buildTextOperators(formatValue(displayValue));

			writeAppearance(dir, resources, textOperations);
		}
	}

	@Override
	protected void updateDisplayValue() {
		String txt = null;
		try {
			txt = formatValue(getComboField().getDisplayValue(getComboField().getValue()));
		} catch (Exception e) {
			txt = getComboField().getDisplayValue(getComboField().getValue());
		}

		fitFontSize(txt);
	}
	
	private void fitFontSize(String txt) {
		double w = getRectangle().getWidth();
		double h = getRectangle().getHeight();

		// Width and height swap for rotations that are not multiples of 180, so 100x20 at 90
		// degrees gives w 20 and h 100.
		if (getRotation() % 180 != 0) {
			w = getRectangle().getHeight();
			h = getRectangle().getWidth();
		}
	
		// The size cap is 62% of the height, limited to 42: h 20 gives 12.4 and h 100 gives 42.
		float fontSize = (float) Math.min(42, h * 0.62);

		// The cache font gets the height-based size only while its size is 0, and this happens
		// even when txt is null.
		if (getCacheFont().getSize() == 0) {
			setCacheFont(getCacheFont().deriveFont(fontSize));
		}

		if (txt == null) {
			return;
		}

		PdfFont cacheFont = getCacheFont();

		//
		// compute start of line
		//
		double beforeText = 2;

		if (getBorderStyle() == 'D' || getBorderStyle() == 'S') {

			beforeText = Math.max(beforeText, getBorderWidth()) + beforeText;
		}

		if (getBorderStyle() == 'B' || getBorderStyle() == 'I') {
			beforeText = Math.max(beforeText, getBorderWidth() * 2) + beforeText;
		}
		
		// scale the font so the text fits the width left after the insets, never below 4
		float wantedSize = Math.max(4, (float) ((w - 2 * beforeText - 7) / cacheFont.measureWidth(txt.toCharArray(), new TextState())) * cacheFont.getSize());
		// The smaller of the height cap and the width fit wins, so long text shrinks but short
		// text never exceeds the cap.
		float size = Math.min(fontSize, wantedSize);
		setCacheFont(cacheFont.deriveFont(size));
	}


	@Override
	public String getTypeName() {
		return ColorSpaces.strings.getString("ComboBox"); //$NON-NLS-1$
	}

	@Override
	public Descriptor getDescriptor() throws PDFException {
		Descriptor obj = super.getDescriptor();

		obj.setProperty("type", "combobox");

		// The fontSize property is added only when a cache font exists.
		if (getCacheFont() != null) {
			obj.setProperty("fontSize", Float.toString(getCacheFont().getSize()));
		}

		return obj;
	}

}
