/*
 * Combo box choice field built on ChoiceFieldBase. setValue turns any incoming object into a
 * vector through QJSUtil.getVector and passes it to the inherited applyValues. refreshComponents
 * asks each widget's Swing component to refresh. createComboBox fills in a default widget
 * dictionary when the caller supplies none, then wraps it in a field.
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.ComboBoxWidget;
import com.solvalio.pdf.annotations.handles.ComboBoxComponent;
import com.solvalio.pdf.form.ComboField;
import com.solvalio.pdf.javascript.QJSUtil;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.page.Destinations;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;

public class ComboBoxFormField extends ChoiceFieldBase implements ComboField {

	public final static String COMBO_BOX_TYPE = "ComboBox"; //$NON-NLS-1$

	public ComboBoxFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}

	@Override
	public boolean hasValue() {
		return ObjectUtils.isEmpty((Object) getValue());
	}

	@Override
	public String getFieldTypeDesc() {
		return COMBO_BOX_TYPE;
	}
	
	@Override
	public boolean isEmpty() {
		return hasValue();
	}
	
	@Override
	public void setValue(Object val) throws PDFException {		
		// This is the same call as in the list box except that the third flag is true; applyValues
		// interprets both flags.
		applyValues(QJSUtil.getVector(val), false, true);
	}

	public void refreshComponents() {
		Vector widgets = getWidgets();
		for (int i = 0; i < widgets.size(); i++) {
			// Every widget of this field is cast to ComboBoxWidget, so a widget of any other type
			// raises ClassCastException here.
			JComponent cmp = ((ComboBoxWidget) widgets.get(i)).getComponent();
			// Components that are not ComboBoxComponent instances, including a null component, are
			// skipped.
			if (cmp instanceof ComboBoxComponent)
				((ComboBoxComponent) cmp).refresh();
		}
	}

	public static ComboBoxFormField createComboBox(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary comboDict, String name, Rectangle2D r, 
			double lineSize, int cnt) throws PDFException {
		// A dictionary passed in is used unchanged; only a null argument gets the default entries
		// below.
		if (comboDict == null) { 
			comboDict = new PdfDictionary();
			
			PdfDictionary mkDict = new PdfDictionary();
			PdfArray barr = new PdfArray();
			barr.add(new PdfReal(1.0));
			mkDict.put("BG", barr); //$NON-NLS-1$
			
			// The default appearance is 12-point Helvetica drawn in 0 g, and the field kind is
			// "Ch".
			initWidgetDict(comboDict, name, "Ch", r, lineSize, mkDict, cnt, "/Helvetica 12 Tf 0 g"); //$NON-NLS-1$ //$NON-NLS-2$

			//Set as combo box
			comboDict.put("Ff", new PdfNumber(4325376)); //$NON-NLS-1$
		}

		// Page and widget indexes are both 0, and the resources and viewer come from the owning
		// form.
		return new ComboBoxFormField(acroForm, parent, comboDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}

}
