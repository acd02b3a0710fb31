/*
 * Decides during validation whether form fields get flattened, then flattens them in execute.
 * check must run before execute because it resets flattenFields to true. When enabled, check also
 * installs a widget filter that excludes AnnotationWidget instances unless the signature-field
 * option equals 3. Excluding any such widget clears flattenFields, and execute then skips
 * flattening. Options that are not PDFAConversionOptions keep signature fields.
 */
package com.solvalio.pdfa.core.rules.checks.annotations;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.annotations.comments.AnnotationWidget;
import com.solvalio.pdf.annotations.comments.FormAnnotation;
import com.solvalio.pdfPreflight.profiles.ConversionOptions;
import com.solvalio.pdfPreflight.profiles.PDFAConversionOptions;
import com.solvalio.pdfProcess.PDFDocumentAccess;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.Task;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;

public class SignatureFieldsCheck implements Task, Visitable {

	private CheckContext page;
	/**
	 * Shared by check, the filter callback and execute; true means execute flattens the document's
	 * fields.
	 */
	private boolean flattenFields = true;

	public SignatureFieldsCheck(CheckContext page) {
		this.page = page;
	}

	@Override
	public void execute() throws PreflightException, PDFException {
		if (flattenFields) {
			page.getDocument().document.flattenFields(true, false);
		}
	}
	
	@Override
	public void accept(PreflightVisitor pv) {
		pv.visit(this);		
	}

	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException {
		flattenFields = true;
		boolean keepSignatureFields = true;

		ConversionOptions options = context.getProfile().getConversionOptions();
		if (options instanceof PDFAConversionOptions) {
			keepSignatureFields = ((PDFAConversionOptions) options).getSignatureFields() == 3;
		}

		// Copied into a final local so the anonymous filter can read it.
		final boolean keepSignatures = keepSignatureFields;
		if (context.isEnabled()) {
			PDFDocumentAccess.applyWidgetFilter(context.getDocument().document, new PDFDocumentAccess.WidgetFilterAccess() {

				@Override
				public boolean includeWidget(FormAnnotation widget) {
					if (!keepSignatures && widget instanceof AnnotationWidget) {
						flattenFields = false;
						return false;
					}
					return true;
				}
			});
		}		
	}
}
