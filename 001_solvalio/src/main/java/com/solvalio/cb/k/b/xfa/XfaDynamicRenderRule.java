package com.solvalio.cb.k.b.xfa;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.model.Visitable;
import com.solvalio.cb.g.checks.ValidationContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.results.PdfUaResultRecord;
import com.solvalio.xml.XmlElement;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.form.acroform.AcroFormImpl;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.ObjectUtils;
import com.solvalio.pdfPreflight.profiles.PDFUA_Rule;
import com.solvalio.pdfPreflight.results.PDFUA_ResultRecord;
import com.solvalio.pdfPreflight.results.ResultRecord;

import java.io.IOException;

/**
 * PDF/UA Matterhorn Checkpoint 25: XFA
 * If XFA is present, check if <config><acrobat><acrobat7><dynamicRender>
 * is present and has the value "required".
 */

public class XfaDynamicRenderRule extends PreflightCheck implements Visitable, PDFUA_Rule {
	/**
	 * Singleton
	 */
	private static XfaDynamicRenderRule INSTANCE = new XfaDynamicRenderRule();

	/**
	 * Get a singleton for this validator
	 */
	public static XfaDynamicRenderRule getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void check(ValidationContext context) throws PDFException, PreflightException {
		// The cast assumes the document's form object is an AcroFormImpl; any other implementation
		// throws ClassCastException here.
		AcroFormImpl acroForm = (AcroFormImpl) context.getDocument().pdfDocument.getAcroForm();
		
		if (acroForm == null) {
			return;
		}
		
		PdfDictionary acroDict = acroForm.getDictionary();
		if (acroDict == null) {
			return;
		}
		
		// No XFA entry means the document is not an XFA form, so the checkpoint does not apply and
		// nothing is reported.
		PdfObject xfa = acroDict.get("XFA");
		if (xfa == null) {
			return;
		}
		
		XmlElement configRoot = null;
		
		// XFA comes either as an array of alternating packet names and streams, or as one stream
		// holding the whole XDP document.
		if (xfa instanceof PdfArray) {
			configRoot = new XmlElement("config");
			// If there is no "config" packet, or it is not followed by a stream, this returns null
			// and the setting is treated as absent.
			PdfStream configStream = findNamedEntry((PdfArray)xfa, "config");
			if (configStream == null) {
				return;
			}
			try {
				configRoot.read(configStream.getInputStream());
			} catch (IOException e) {
				throw new PDFException("Error reading XFA form.");
			}
		} else {
			try {
				XmlElement document = new XmlElement();
				// Any XFA value that is neither an array nor a stream fails this cast with
				// ClassCastException.
				document.read(((PdfStream)xfa).getInputStream());
				// In the single-stream form the config element is a child of the root, so getChild
				// may return null when there is no config section.
				configRoot = document.getChild("config");
			} catch (IOException e) {
				throw new PDFException("Error reading XFA form.");
			}
		}
		
		// Any missing level of the config, acrobat, acrobat7, dynamicRender path means the setting
		// is absent, which counts as a pass.
		if (configRoot == null) { 
			return;
		}
		
		XmlElement acrobat = configRoot.getChild("acrobat");
		if (acrobat == null) {
			return;
		}
		
		XmlElement acrobat7 = acrobat.getChild("acrobat7");
		if (acrobat7 == null) {
			return;
		}
		
		XmlElement dynamicRender = acrobat7.getChild("dynamicRender");
		// The comparison ignores case, so "Required" also fails; the text is not trimmed, so
		// surrounding whitespace makes the check pass.
		if ((dynamicRender != null) && ("required".equalsIgnoreCase(dynamicRender.getText()))) {
			reportFailure("File contains the dynamicRender element with value 'required'.", context);
		}
	}

	/**
	 * Looks up the stream that follows the given packet name in an XFA array of name/stream pairs.
	 */
	private static PdfStream findNamedEntry(PdfArray array, String name) throws PDFException {
		// Steps by 2 because entries alternate name, stream; an odd-length array leaves a final
		// name with no stream.
		for(int i = 0; i < array.size(); i += 2) {
			// Assumes every even slot is a PdfString; any other object type throws
			// ClassCastException.
			String s = ((PdfString)array.get(i)).getValue();
			// Only the first matching name is used; a later duplicate packet with the same name is
			// ignored.
			if (ObjectUtils.areEqual(s, name)) {
				if (i + 1 < array.size() && array.get(i + 1) instanceof PdfStream) {
					return (PdfStream)array.get(i + 1);
				} else {
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public String getDescription() {
		return "File contains the dynamicRender element with value 'required'.";
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn 25-001";
	}

	/**
	 * This method reports the result as a failure.
	 * @param description A short description of what did not pass. Will be used for statistical analysis.
	 * @param context The validation context
	 */
	protected void reportFailure(String description, ValidationContext context) {
		addResult(description, context, false);
	}
	
	protected void addResult(String description, ValidationContext context, boolean isSuccess) {
		context.getResultLog().addResult(createResult(description, context, isSuccess));
	}
	
	protected ResultRecord createResult(String description, ValidationContext context, boolean isSuccess) {
		// Page -1 and a null location mark a document-level finding that is not tied to any page.
		return new PdfUaResultRecord(getCheckpointName(), description, -1, null, isSuccess, this);
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean matches(PDFUA_ResultRecord record) {
		// Matching is by identity of the cause with this singleton rule.
		return equals(record.getCause());
	}

	@Override
	public String getCheckpointName() {
		return "PDF/UA Matterhorn Checkpoint 25: XFA";
	}

}
