/*
 * Models a radio-button widget in an AcroForm group. It keeps the widget's appearance state in
 * step with the shared field value and draws a circular or box-shaped border. selectionState holds
 * CIRCLE_STYLE or BOX_STYLE. createBorderOperators draws the circle itself and hands the box case
 * to the base class, and updateSelectionState infers the style by looking for curves in an
 * existing "Off" appearance. createWidget builds the dictionary for a new, unselected widget. The
 * XML export adds the on value, mapped through the field's options when it has any.
 */
package com.solvalio.pdf.annotations.comments;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.actions.IPDFActionHandler;
import com.solvalio.pdf.annotations.WidgetRadioButton;
import com.solvalio.pdf.annotations.handles.RadioButtonHandle;
import com.solvalio.pdf.annotations.handles.Triplet;
import com.solvalio.pdf.content.operators.ColorOperator;
import com.solvalio.pdf.content.operators.DashOperation;
import com.solvalio.pdf.content.operators.LineWidthOperation;
import com.solvalio.pdf.content.operators.Operation;
import com.solvalio.pdf.content.operators.PaintMode;
import com.solvalio.pdf.content.operators.PathOperation;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.form.acroform.RadioButtonField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.resources.cache.DocumentResourceManager;
import com.solvalio.pdf.util.ColorSpaces;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.rendering.AppearanceStream;
import com.solvalio.xml.XmlElement;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class RadioButtonWidget extends AbstractButtonWidget implements WidgetRadioButton {
	
	public static final int CIRCLE_STYLE = 0;
	public static final int BOX_STYLE = 1;

	/**
	 * Chooses the border shape, not whether the button is checked; it starts as CIRCLE_STYLE.
	 */
	private int selectionState;

	public RadioButtonWidget(double dpi, FormFieldBase ff, DocumentResourceManager resourceManager) {
		super(dpi, ff, resourceManager);
		selectionState = CIRCLE_STYLE;
	}

	@Override
	public JComponent createComponent(Point2D pt, IPDFActionHandler actionHandler) {
		return new RadioButtonHandle(this, pt, actionHandler);
	}

	@Override
	public void fieldValueChanged() {
		// Update the appearance state
		String value = getRadioField().getValue();
		// Only the widget whose on value equals the field value shows as on; every other widget in
		// the group is set to "Off".
		if (value != null && ObjectUtils.areEqual(value, getOnValue())) {
			setAppearanceState(value);
		} else {
			setAppearanceState("Off"); //$NON-NLS-1$
		}
		if (getComponent() != null) {
			getComponent().repaint();
		}
	}
	
	public RadioButtonField getRadioField() {
		return (RadioButtonField) formField;
	}
	
	@Override
	public String getCaption() {
		// Falls back lazily to "l" when no caption was set.
		if (caption == null) {
			caption = "l"; //$NON-NLS-1$
		}
		return caption;
	}
	
	@Override
	public void setCaption(String caption) {
		if (!ObjectUtils.areEqual(caption, this.caption)) {
			this.caption = caption;
			// Only a caption other than the default "l" is stored in the CA entry; setting the
			// default removes CA instead.
			if (!ObjectUtils.areEqual(this.caption, "l")) { //$NON-NLS-1$
				setAppearanceCharacteristic("CA", new PdfString(caption)); //$NON-NLS-1$
			} else {
				setAppearanceCharacteristic("CA", (PdfObject) null); //$NON-NLS-1$
			}
		}
	}
	
	public int getSelectionState() {
		return selectionState;
	}
	
	public void setSelectionState(int selState) {
		selectionState = selState;
	}

	@Override
	public void setBorderStyle(char borderSyle) {
		// underline is not supported for radio buttons, use solid
		if (borderSyle == 'U') {
			// 'U' is replaced with 'S' before reaching the base class.
			borderSyle = 'S';
		}
		super.setBorderStyle(borderSyle);
	}
	
	
	public static FormAnnotation createWidget(AcroFormImpl af, FormFieldBase ff, Rectangle2D bounds, double bw, int rotation) throws PDFException {
		PdfDictionary aDict = new PdfDictionary();
		PdfDictionary mk = new PdfDictionary();
		PdfArray borderColor = new PdfArray();

		// default border color: black
		borderColor.add(new PdfReal(0.));		
		mk.put("BC", borderColor); //$NON-NLS-1$
		
		// default background: white
		PdfArray backgroundColor = new PdfArray();
		backgroundColor.add(new PdfReal(1.));
		mk.put("BG", backgroundColor); //$NON-NLS-1$
		
		// Per the PDF standard, a font size of 0 in the default appearance means auto-size; "0 g"
		// sets the fill to grey level 0.
		String daStr = "/ZapfDingbats 0 Tf 0 g"; //$NON-NLS-1$

		FormFieldBase.setupWidgetDictionary(aDict, null, null, bounds, bw, mk, rotation, daStr);
		
		// AS starts at Off, so a newly created button is unselected.
		aDict.put("AS", new PdfName("Off")); //$NON-NLS-1$ //$NON-NLS-2$
		
		PdfDictionary bs = new PdfDictionary();
		bs.put("S", new PdfName("I")); //$NON-NLS-1$ //$NON-NLS-2$
		bs.put("W", new PdfNumber(1)); //$NON-NLS-1$
		aDict.put("BS", bs); //$NON-NLS-1$

		FormAnnotation widget = FormAnnotation.createAnnotation(ff, aDict, af.getResourceManager2(), null, af.getResources(),
				0, 0);
		
		return widget;
	}

	@Override
	protected String generateOnValue() {
		// Numbers the on value after the widgets already in the field, so a field with 2 widgets
		// gives "Choice3".
		return "Choice" + (getField().getWidgets().size() + 1); //$NON-NLS-1$
	}

	@Override
	protected Vector<Operation> createBorderOperators(double bbwidth, double bbheight, boolean pushed) throws PDFException {
		// box style: the base class draws the border
		if (selectionState == BOX_STYLE) {
			return super.createBorderOperators(bbwidth, bbheight, pushed);
		}

		Vector<Operation> ops = new Vector<Operation>();
		
		// The circle fits the largest square inside the box and is centred along the longer side.
		// For a 20 × 12 box the diameter is 12, centerX is 4 and centerY is 0.
		double borderSize = Math.min(bbheight, bbwidth);
		double centerX = 0.0;
		double centerY = 0.0;
		
		if (bbheight < bbwidth) {
			centerX = (bbwidth - bbheight) / 2.0;
		} else {
			centerY = (bbheight - bbwidth) / 2.0;
		}
		
		if (getBackground() != null || pushed) {
			// fill arc with background color
			Color fill = getBackground() == null ? Color.white : getBackground();
			// A pushed button darkens its fill, except for the beveled and underline styles.
			if (pushed && getBorderStyle() != 'B' && getBorderStyle() != 'U') {
				fill = fill.darker();
			}
			
			ops.add(ColorOperator.fillColor(fill.getRGB()));
			ops.add(new PathOperation(new Arc2D.Double(centerX, centerY, borderSize, borderSize, 0, 360, Arc2D.CHORD), PaintMode.FILL, null));
		}
		
		if ( getBorderWidth() > 0) {
			// Line width is emitted only when it is not 1, since 1 is the PDF default.
			if (getBorderWidth() != 1) {
				ops.add(new LineWidthOperation((float) getBorderWidth()));
			}
			
			// create bevel
			if (getBorderStyle() == 'B' || getBorderStyle() == 'I') {
				boolean raised = getBorderStyle() == 'B';
				Color topLeftBevelColor = raised ? Color.white : Color.gray;
				
				if (pushed) {
					Color pushedColor = getBackground() == null ? Color.gray.brighter() : getBackground().darker();
					topLeftBevelColor = raised ? pushedColor : Color.black;
				}
				
				Color bottomRightBevelColor = raised && getBackground() != null ? getBackground().darker() : Color.gray.brighter();
				
				if (pushed) {
					bottomRightBevelColor = Color.white;
				}
				
				// Both bevel arcs are inset by 1.5 border widths and lose 3 widths from the
				// diameter. With width 2 and diameter 12, each arc is offset 3 and is 6 across.
				// The top-left arc starts at 135° and the bottom-right at 315°, and each spans
				// 180°, so together they make a full ring in two colours.
				Arc2D.Double topLeft = new Arc2D.Double(centerX + getBorderWidth() * 1.5, 
								centerY + getBorderWidth() * 1.5, 
								borderSize - getBorderWidth() * 3, 
								borderSize - getBorderWidth() * 3, 135, 180, Arc2D.OPEN);
				Arc2D.Double bottomRight = new Arc2D.Double(centerX + getBorderWidth() * 1.5, 
								centerY + getBorderWidth() * 1.5, 
								borderSize - getBorderWidth() * 3, 
								borderSize - getBorderWidth() * 3, 315, 180, Arc2D.OPEN);
				
				// bevel effect stroke top left
				ops.add(ColorOperator.strokeColor(topLeftBevelColor.getRGB()));
				ops.add(new PathOperation(topLeft, PaintMode.STROKE, null));
				
				// stroke bottom right
				ops.add(ColorOperator.strokeColor(bottomRightBevelColor.getRGB()));
				ops.add(new PathOperation(bottomRight, PaintMode.STROKE, null));
			}
			
			if (getBorderColor() != null) {
				// stroke
				ops.add(ColorOperator.strokeColor(getBorderColor().getRGB()));
				
				if (getBorderStyle() == 'D') {
					// dashed border
					if (getDashArray() == null) {
						// A missing dash array is replaced with {3} and stored on the widget, so
						// later calls reuse it.
						setDashArray(new float[] { 3F });
					}
					ops.add(new DashOperation(getDashArray(), 0F));
				}

				// Inset by half the border width so the stroke stays inside the box. Width 2 on
				// diameter 12 gives an ellipse at offset 1 that is 10 across.
				Arc2D.Double mainBBArc = new Arc2D.Double(centerX + getBorderWidth() / 2.0, centerY + getBorderWidth() / 2.0, 
								borderSize - getBorderWidth(), 
								borderSize - getBorderWidth(), 0, 360, Arc2D.CHORD);
				ops.add(new PathOperation(mainBBArc, PaintMode.STROKE, null));
			}
		}
		
		return ops;
	}
	
	/**
	 * When the appearance is a state dictionary, the "Off" appearance is examined. Any cubic or
	 * quadratic segment means a circle, since Java arcs iterate as curves; otherwise the style
	 * becomes BOX_STYLE. Without appearance info or a stream, the state is left unchanged.
	 */
	public void updateSelectionState() {
		Triplet triplet = getAppearanceInfo();
		if (triplet != null) {
			AppearanceStream appStream = (AppearanceStream) (triplet.getThird() instanceof Hashtable<?, ?> ? ((Hashtable<?, ?>) triplet.getThird())
					.get("Off") : triplet.getThird()); //$NON-NLS-1$

			if (appStream != null) {
				List<Operation> ops = appStream.getOperations();
				
				// a circular border in the unselected appearance shows up as curve segments
				for (int k = 0; k < ops.size(); k++) {
					if (ops.get(k) instanceof PathOperation) {
						PathIterator it = ((PathOperation)ops.get(k)).getShape().getPathIterator(null);

						while (!it.isDone()) {
							double[] seg = new double[6];
							int segType = it.currentSegment(seg);
							
							if (segType == PathIterator.SEG_CUBICTO || segType == PathIterator.SEG_QUADTO) {
								selectionState = CIRCLE_STYLE;
								return;
							}
							it.next();
						}
					}
				}

				selectionState = BOX_STYLE;
			}
		}
	}

	@Override
	public String getTypeLabel() {
		return ColorSpaces.strings.getString("RadioButton"); //$NON-NLS-1$
	}

	@Override
	public XmlElement toXmlElement() throws PDFException {
		XmlElement annotEl = super.toXmlElement();

		annotEl.setAttribute("type", "radiobutton"); //$NON-NLS-1$ //$NON-NLS-2$
		
		String onValue = null;
		// With an Opt array, the on value is parsed as an index into the field's options, so on
		// value "1" exports the text of option 1.
		if (((RadioButtonField)getField()).getDictionary().get("Opt") != null) {
			int index = ObjectUtils.toInt((Object) getOnValue());
			onValue = (String) ((RadioButtonField)getField()).getOptions().get(index);
		} else {
			onValue = getOnValue();
		}
		annotEl.setAttribute("onvalue", onValue); //$NON-NLS-1$
		
		return annotEl;
	}
}
