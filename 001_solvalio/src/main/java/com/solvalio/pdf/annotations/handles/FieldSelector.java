package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.form.acroform.FormFieldBase;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;

import java.util.List;
import java.util.Vector;

/**
 * Picks the fields an action names (a /Fields array of fully qualified names or field dictionaries) out of a
 * form's field tree.
 */
public class FieldSelector {

	/**
	 * The fields named in the array, found anywhere in the tree. A named field that has kids stands for itself;
	 * with includeKids its kids are taken as well.
	 */
	public static List<FormField> selectFields(boolean includeKids, PdfArray names, List<FormField> fields) throws PDFException {
		List<FormField> selected = new Vector<FormField>();
		for (FormField f : fields)
			select(f, names, includeKids, false, selected);
		return selected;
	}

	private static void select(FormField f, PdfArray names, boolean includeKids, boolean parentSelected, List<FormField> selected)
			throws PDFException {
		// A field is taken when named itself, or when an ancestor was taken and includeKids is
		// set. Without includeKids a kid is taken only if it is named itself.
		boolean hit = parentSelected || isNamed(f, names);
		// Each field goes into the list once, in tree order, even when it is named twice.
		if (hit && !selected.contains(f))
			selected.add(f);
		if (f.getKids() != null)
			for (FormField kid : f.getKids())
				select(kid, names, includeKids, hit && includeKids, selected);
	}

	private static boolean isNamed(FormField f, PdfArray names) throws PDFException {
		PdfDictionary dict = f instanceof FormFieldBase ? ((FormFieldBase) f).getFieldDictionary() : null;
		for (int i = 0; i < names.size(); i++) {
			PdfObject o = names.get(i);
			// Dictionary entries match the field's own dictionary by identity. Other entries match
			// its full name by string equality.
			if (o instanceof PdfDictionary ? o == dict : o != null && o.asString().equals(f.getFullFieldName()))
				return true;
		}
		return false;
	}
}
