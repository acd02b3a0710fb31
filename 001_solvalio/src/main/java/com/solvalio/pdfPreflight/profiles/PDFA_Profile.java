package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.k.d.c.preflightchecks.ArrayLimitRule;
import com.solvalio.cb.k.d.c.preflightchecks.FileHeaderCheck;
import com.solvalio.cb.k.d.c.preflightchecks.FileHeaderRule;
import com.solvalio.cb.k.d.c.preflightchecks.OptionalContentCheck;
import com.solvalio.cb.k.d.c.preflightchecks.OptionalContentRule;
import com.solvalio.cb.k.d.c.preflightchecks.StreamSyntaxRule;
import com.solvalio.cb.preflight.embeddedfiles.AfCollectionCheck;
import com.solvalio.cb.preflight.embeddedfiles.AfRelationshipCheck;
import com.solvalio.cb.preflight.embeddedfiles.AfRelationshipDefaulter;
import com.solvalio.cb.preflight.embeddedfiles.AfEntryRepairer;
import com.solvalio.cb.preflight.embeddedfiles.EmbeddedFileLoader;
import com.solvalio.cb.preflight.embeddedfiles.EmbeddedFileNotCompliantCheck;
import com.solvalio.cb.preflight.embeddedfiles.EmbeddedFileSpecFinder;
import com.solvalio.cb.preflight.embeddedfiles.EmbeddedFileStreamCheck;
import com.solvalio.cb.preflight.embeddedfiles.MissingAfEntryReporter;
import com.solvalio.cb.preflight.embeddedfiles.MissingAfRelationshipReporter;
import com.solvalio.cb.preflight.embeddedfiles.MissingMimeTypeCheck;
import com.solvalio.cb.preflight.embeddedfiles.PdfA611EmbeddedFilesRule;
import com.solvalio.cb.preflight.embeddedfiles.PdfaEmbeddedFileCheck;
import com.solvalio.cb.pdfa.intent.ColorSpaceCheck;
import com.solvalio.cb.pdfa.intent.ColorSpaceCollector;
import com.solvalio.cb.pdfa.intent.OutputIntentRepair;
import com.solvalio.pdfa.checks.graphics.ExtGStateCheck;
import com.solvalio.pdfa.checks.graphics.FormXObjectCheck;
import com.solvalio.pdfa.checks.graphics.ImageCheck;
import com.solvalio.pdfa.checks.graphics.PostScriptXObjectCheck;
import com.solvalio.pdfa.checks.graphics.ReferenceXObjectCheck;
import com.solvalio.pdfa.transparency.Pdfa2TransparencyProfile;
import com.solvalio.pdfa.checks.graphics.OutputIntentCheck;
import com.solvalio.pdfa.core.rules.checks.annotations.AnnotationFlagsCheck;
import com.solvalio.pdfa.core.rules.checks.annotations.AnnotationTypeCheck;
import com.solvalio.pdfa.transparency.Pdfa1TransparencyCheck;
import com.solvalio.pdfa.core.rules.checks.document.ActionCheck;
import com.solvalio.pdfa.core.rules.checks.document.DocumentStatusCheck;
import com.solvalio.pdfa.forms.InteractiveFormsCheck;
import com.solvalio.pdfa.metadata.XmpMetadataCheck;

/**
 * A profile for one PDF/A part and level. Its checks follow the clauses of its part: ISO 19005-1
 * for PDF/A-1, ISO 19005-2 for PDF/A-2 and ISO 19005-3 (PDF/A-2 with any attached file, each
 * named by an AF entry) for PDF/A-3.
 */
public abstract class PDFA_Profile extends Profile {
	private final PDFAConversionOptions options;

	protected PDFA_Profile() {
		this(new PDFAConversionOptions());
	}

	protected PDFA_Profile(PDFAConversionOptions options) {
		this.options = options;
		int part = Integer.parseInt(getVersionIdentifier());
		// 6.1 file structure
		checks.add(part == 1 ? FileHeaderCheck.instance : FileHeaderRule.INSTANCE);
		checks.add(StreamSyntaxRule.INSTANCE);
		checks.add(ArrayLimitRule.INSTANCE);
		checks.add(part == 1 ? OptionalContentRule.INSTANCE : new OptionalContentCheck());
		// 6.2 graphics
		checks.add(OutputIntentCheck.INSTANCE);
		checks.add(ExtGStateCheck.INSTANCE);
		// device colours against the output intent (PDF/A-1 6.2.3, PDF/A-2 and 3 6.2.4.3); a
		// conversion gives the document the output intent its device colours need
		checks.add(ColorSpaceCheck.INSTANCE);
		checks.add(new ColorSpaceCollector());
		if (this instanceof ConversionProfile) {
			handlers.add(new OutputIntentRepair());
		}
		// images (PDF/A-1 6.2.4, PDF/A-2 and 3 6.2.8); form, reference and PostScript XObjects
		// (PDF/A-1 6.2.5 to 6.2.7, PDF/A-2 and 3 6.2.9)
		checks.add(ImageCheck.INSTANCE);
		checks.add(FormXObjectCheck.INSTANCE);
		checks.add(ReferenceXObjectCheck.INSTANCE);
		checks.add(PostScriptXObjectCheck.INSTANCE);
		// transparency: PDF/A-1 allows none (6.4); PDF/A-2 and 3 allow it with the standard blend
		// modes and, without an output intent, a blending colour space for the page (6.2.10)
		if (part == 1) {
			checks.add(Pdfa1TransparencyCheck.instance);
		} else {
			Pdfa2TransparencyProfile transparency = new Pdfa2TransparencyProfile();
			add(transparency.getChecks(), transparency.getHandlers(), transparency.getListeners());
		}
		// 6.7 metadata
		checks.add(XmpMetadataCheck.INSTANCE);
		// 6.5 annotations, 6.6 actions, 6.9 forms
		checks.add(AnnotationTypeCheck.INSTANCE);
		checks.add(AnnotationFlagsCheck.INSTANCE);
		checks.add(ActionCheck.INSTANCE);
		checks.add(DocumentStatusCheck.INSTANCE);
		checks.add(InteractiveFormsCheck.instance);
		// embedded files: none in PDF/A-1 (6.1.11), only PDF/A ones in PDF/A-2, any file named
		// by an AF entry, with a MIME type, in PDF/A-3
		if (part == 1) {
			checks.add(PdfA611EmbeddedFilesRule.INSTANCE);
		} else {
			checks.add(new EmbeddedFileSpecFinder());
			handlers.add(new EmbeddedFileLoader());
		}
		if (part == 2) {
			PdfaEmbeddedFileCheck pdfaFiles = new PdfaEmbeddedFileCheck();
			handlers.add(pdfaFiles);
			listeners.add(pdfaFiles);
			handlers.add(new EmbeddedFileNotCompliantCheck());
		} else if (part == 3) {
			handlers.add(new AfCollectionCheck(this instanceof ConversionProfile ? new AfEntryRepairer() : new MissingAfEntryReporter()));
			handlers.add(new AfRelationshipCheck(this instanceof ConversionProfile ? new AfRelationshipDefaulter() : new MissingAfRelationshipReporter()));
			EmbeddedFileStreamCheck streams = new EmbeddedFileStreamCheck();
			handlers.add(streams);
			listeners.add(streams);
			handlers.add(new MissingMimeTypeCheck());
		}
	}

	/**
	 * The short name of the standard, e.g. "PDF/A-1b".
	 */
	public abstract String getPDFAName();

	@Override
	public String getName() {
		return getPDFAName();
	}

	@Override
	public String getDescription() {
		return getPDFAName() + " (ISO 19005-" + getVersionIdentifier() + ")";
	}

	/**
	 * The part, as the XMP pdfaid:part tag gives it ("1" for PDF/A-1b).
	 */
	public String getVersionIdentifier() {
		return getPDFAName().substring(6, 7);
	}

	/**
	 * The level, as the XMP pdfaid:conformance tag gives it ("B" for PDF/A-1b).
	 */
	public String getConformanceLevel() {
		return getPDFAName().substring(7, 8).toUpperCase();
	}

	@Override
	public ConversionOptions getConversionOptions() {
		return options;
	}
}
