/*
 * Checks a document's AcroForm against PDF/A interactive-form rules and, when the context is
 * enabled, repairs the form in place. check reports and drops a true NeedAppearances flag. It then
 * walks the Fields tree through the recursive checkFormField to report and strip A and AA action
 * entries. When enabled, it also goes over the document's field model and clears the actions on
 * every widget. Each issue is reported whether or not a repair was made.
 */
package com.solvalio.pdfa.forms;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdf.form.FormField;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfBoolean;
import com.solvalio.pdf.objects.PdfDictionary;

import java.util.Vector;

public class InteractiveFormsCheck extends PreflightCheck implements Visitable {
	/**
	 * One shared instance; the class holds no fields, so the same object can serve every run.
	 */
	public static final InteractiveFormsCheck instance = new InteractiveFormsCheck();

	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException {
		PdfDictionary acroForm = (PdfDictionary)context.getDocument().catalog.get("AcroForm");

		if (acroForm != null) {
			PdfBoolean needAppearances = (PdfBoolean)acroForm.get("NeedAppearances");

			// A missing or false NeedAppearances passes; only an explicit true is reported, and
			// removing the entry is enough to stop it being true.
			if (needAppearances != null && needAppearances.booleanValue() ) {
				if (context.isEnabled())
					acroForm.remove("NeedAppearances");
				context.reportIssue(this, "NeedAppearances entry must be false", true);
			}

			PdfArray fields = (PdfArray)acroForm.get("Fields");
			if (fields != null) {
				for (int i = 0; i < fields.size(); ++i) {
					checkFormField((PdfDictionary)fields.get(i), context);
				}
			}
			
			//Get all the annotations and clear A and AA actions
			if (context.isEnabled()) {
				// Second pass over the parsed field model rather than the raw dictionaries, so
				// widget annotations lose their action settings too; it reports nothing itself.
				Vector<FormField> fieldList = context.getDocument().pdfDocument.getAcroForm().getFieldList();
				
				if (fieldList != null) {
										
					for (int i = 0; i < fieldList.size(); ++i) {
						FormField field = fieldList.get(i);
						// Fields without widgets have nothing to clear and are skipped.
						if (field.getWidgets() == null)
							continue;
						
						for (int j = 0; j < field.getWidgets().size(); ++j) {	
							FormAnnotation widget = (FormAnnotation)field.getWidgets().get(j);
							widget.setActions(null);
							widget.setTriggerActions(null);
						}
					
					}
				}
			}
						
		}
	}

	/**
	 * Reports each offending entry once per field dictionary, so a field with both A and AA yields
	 * two issues, then recurses into Kids so nested fields at any depth are checked.
	 */
	private void checkFormField(PdfDictionary field, ValidationContext context) throws PDFException {
		if (field.get("A") != null) {
			if (context.isEnabled())
				field.remove("A");
			context.reportIssue(this, "Form Field must not contain /A actions", true);
		}

		if (field.get("AA") != null) {
			if (context.isEnabled())
				field.remove("AA");
			context.reportIssue(this, "Form Field must not contain /AA actions", true);
		}

		PdfArray kids = (PdfArray)field.get("Kids");
		if (kids != null) {
			for (int i = 0; i < kids.size(); ++i) {
				checkFormField((PdfDictionary)kids.get(i), context);
			}
		}
	}

	@Override
	public String getDescription() {
		return "Interactive Forms";
	}

	@Override
	public String getName() {
		return "PDFA_6_9";
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.register(this);
	}
}
