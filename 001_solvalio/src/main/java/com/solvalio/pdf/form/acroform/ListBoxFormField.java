/*
 * List box choice field built on ChoiceFieldBase. Values load from XML as the text of each "value"
 * child. setValue converts any object to a vector and hands it to the inherited applyValues.
 * createListBox builds a default widget dictionary when given none.
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.ListField;
import com.solvalio.pdf.javascript.QJSUtil;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfReal;
import com.solvalio.pdf.resources.cache.PdfResources;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfViewer.page.Destinations;
import com.solvalio.xml.XmlElement;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

public class ListBoxFormField extends ChoiceFieldBase implements ListField {

	public final static String LIST_BOX_TYPE = "List"; //$NON-NLS-1$

	public ListBoxFormField(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary fieldDictionary, PdfResources resources,
			int wgtpgidx, int widgetIndex, Destinations viewerContext) throws PDFException {
		super(acroForm, parent, fieldDictionary, resources, wgtpgidx, widgetIndex, viewerContext);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void loadXml(XmlElement field) throws PDFException {
		Vector val = field.getChildrenNamed("value"); //$NON-NLS-1$

		Vector<String> values = new Vector<String>();
		// When there are no "value" children, setValues receives an empty vector rather than null.
		if (val != null)
			for (int i = 0; i < val.size(); i++) {
				XmlElement child = (XmlElement) val.get(i);
				// Null entries are skipped.
				if (child != null)
					values.add(ObjectUtils.asString((Object) child.getText()));
			}
		
		setValues(values);
	}
	
	@Override
	protected boolean hasValue() {
		Vector vals = getValues();
		return vals != null ? vals.size() == 0 : true;
	}
	
	@Override
	public String getFieldTypeDesc() {
		return LIST_BOX_TYPE;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public void setValue(Object val) throws PDFException {
		// The third flag is false here, unlike in the combo box version.
		applyValues(QJSUtil.getVector(val), false, false);
	}

	public static ListBoxFormField createListBox(AcroFormImpl acroForm, FormFieldBase parent, PdfDictionary listDict, String name, Rectangle2D r, 
			double lineSize, int cnt) throws PDFException {
		// Uses the same defaults as the combo box, except that no Ff flags entry is written.
		if (listDict == null) { 
			listDict = new PdfDictionary();

			PdfDictionary mkDict = new PdfDictionary();
			PdfArray barr = new PdfArray();
			barr.add(new PdfReal(1.0));
			mkDict.put("BG", barr); //$NON-NLS-1$
			
			initWidgetDict(listDict, name, "Ch", r, lineSize, mkDict, cnt, "/Helvetica 12 Tf 0 g"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Page and widget indexes are both 0, and the resources and viewer come from the owning
		// form.
		return new ListBoxFormField(acroForm, parent, listDict, acroForm.getResources(), 0, 0, acroForm.getViewer());
	}
	
}
