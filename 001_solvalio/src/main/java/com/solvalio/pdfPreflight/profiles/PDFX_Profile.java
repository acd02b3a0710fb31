package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.cb.conversion.PreflightRunner;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.pdf13.operators.Pdf13OperatorCheck;
import com.solvalio.cb.pdf13.operators.PdfOperatorRule;
import com.solvalio.cb.pdfx.checks.ActionsCheck;
import com.solvalio.cb.pdfx.checks.AnnotationPageAreaCheck;
import com.solvalio.cb.pdfx.checks.CmykConversionRule;
import com.solvalio.cb.pdfx.checks.ColorProfileCheck;
import com.solvalio.cb.pdfx.checks.CreationDateCheck;
import com.solvalio.cb.pdfx.checks.DocumentIdCheck;
import com.solvalio.cb.pdfx.checks.DocumentTitleCheck;
import com.solvalio.cb.pdfx.checks.EncryptionCheck;
import com.solvalio.cb.pdfx.checks.FontEmbedRule;
import com.solvalio.cb.pdfx.checks.LzwFilterCheck;
import com.solvalio.cb.pdfx.checks.ModDateCheck;
import com.solvalio.cb.pdfx.checks.ObjectStreamCheck;
import com.solvalio.cb.pdfx.checks.OptionalContentCheck;
import com.solvalio.cb.pdfx.checks.OutputIntentCheck;
import com.solvalio.cb.pdfx.checks.PdfVersionCheck;
import com.solvalio.cb.pdfx.checks.PdfxCheck;
import com.solvalio.cb.pdfx.checks.PdfxVersionCheck;
import com.solvalio.cb.pdfx.checks.SeparationRule;
import com.solvalio.cb.pdfx.checks.TransparencyRemover;
import com.solvalio.cb.pdfx.checks.TrappedKeyCheck;
import com.solvalio.cb.pdfx.checks.TrimArtBoxCheck;
import com.solvalio.cb.pdfx.checks2.AlternateImageCheck;
import com.solvalio.cb.pdfx.checks2.BlendModeCheck;
import com.solvalio.cb.pdfx.checks2.ContentCheckVisitor;
import com.solvalio.cb.pdfx.checks2.FontNotEmbeddedCheck;
import com.solvalio.cb.pdfx.checks2.FormColorCheck;
import com.solvalio.cb.pdfx.checks2.ImageColorCheck;
import com.solvalio.cb.pdfx.checks2.Jbig2CompressionCheck;
import com.solvalio.cb.pdfx.checks2.JpxCompressionCheck;
import com.solvalio.cb.pdfx.checks2.OpiCheck;
import com.solvalio.cb.pdfx.checks2.PostScriptCheck;
import com.solvalio.cb.pdfx.checks2.ShapeColorCheck;
import com.solvalio.cb.pdfx.checks2.TextColorCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;

import com.solvalio.pdfViewer.util.CmykProfiles;

import java.awt.color.ICC_ColorSpace;
import java.util.ArrayList;
import java.util.List;

/**
 * A profile for one PDF/X part: the document steps, the checks of what page content paints and
 * the operator rules that a PreflightRunner runs. PDF/X-1a (ISO 15930-1 and -4) allows only CMYK
 * and spot colours; PDF/X-3 (ISO 15930-3 and -6) also device-independent ones. The 2001 and 2002
 * parts are based on PDF 1.3, the 2003 ones on PDF 1.4, which allows JBIG2 images. A conversion
 * profile's steps repair what they find (run it over a PdfaContext made with preserve set).
 */
public abstract class PDFX_Profile extends Profile implements VerificationProfile {
	protected final List<PdfxCheck> structureSteps = new ArrayList<PdfxCheck>();
	protected final List<ContentCheckVisitor> contentChecks = new ArrayList<ContentCheckVisitor>();
	protected final List<PdfOperatorRule> operationHandlers = new ArrayList<PdfOperatorRule>();
	private final PDFXConversionOptions options;

	/**
	 * getPDFXVersion, getPDFXConformance, getPDFVersion and isX1a are called while this
	 * constructor runs, before any subclass field is set, so overrides must return constants.
	 */
	protected PDFX_Profile(PDFXConversionOptions options) {
		this.options = options;
		// Decided once here; a conversion subclass differs from its check only by implementing
		// ConversionProfile.
		boolean convert = this instanceof ConversionProfile;
		// a check changes nothing: transparency is reported, not blended away
		PDFXConversionOptions steps = convert ? options : new PDFXConversionOptions() {
			@Override
			public int getTransparency() {
				return 3;
			}
		};
		// transparency is blended into the colours before they are converted
		structureSteps.add(new TransparencyRemover(steps));
		// Conversion steps sit after transparency removal and before every check, so the checks
		// see converted colours and embedded fonts.
		if (convert) {
			addConversionSteps(structureSteps, options);
			structureSteps.add(new FontEmbedRule(options));
		}
		structureSteps.add(new PdfxVersionCheck(getPDFXVersion(), getPDFXConformance()));
		structureSteps.add(new PdfVersionCheck(getPDFVersion()));
		structureSteps.add(new OutputIntentCheck());
		structureSteps.add(new ColorProfileCheck(isX1a() ? "PDF/X-1a" : "PDF/X-3"));
		structureSteps.add(new TrimArtBoxCheck());
		structureSteps.add(new DocumentTitleCheck());
		structureSteps.add(new CreationDateCheck());
		structureSteps.add(new ModDateCheck());
		structureSteps.add(new DocumentIdCheck());
		structureSteps.add(new TrappedKeyCheck());
		structureSteps.add(new EncryptionCheck());
		structureSteps.add(new LzwFilterCheck());
		structureSteps.add(new ActionsCheck());
		// Gets the same settings as the transparency step: the caller's options only in a
		// conversion.
		structureSteps.add(new AnnotationPageAreaCheck(steps));
		structureSteps.add(new SeparationRule());
		structureSteps.add(new ObjectStreamCheck());
		structureSteps.add(new OptionalContentCheck());
		// what page content paints: PDF/X-1a allows CMYK, gray and spot colours only
		contentChecks.add(new ShapeColorCheck(isX1a()));
		contentChecks.add(new TextColorCheck(isX1a()));
		contentChecks.add(new ImageColorCheck(isX1a()));
		contentChecks.add(new FormColorCheck(isX1a()));
		contentChecks.add(new BlendModeCheck());
		contentChecks.add(new FontNotEmbeddedCheck());
		// Only these two content checks are told whether the profile converts.
		contentChecks.add(new AlternateImageCheck(convert));
		contentChecks.add(new OpiCheck(convert));
		contentChecks.add(new PostScriptCheck());
		// JPEG 2000 came with PDF 1.5, JBIG2 with PDF 1.4
		contentChecks.add(new JpxCompressionCheck());
		// Only the PDF 1.3 parts (2001 and 2002) get the JBIG2 check.
		if (getPDFVersion() < 1.4) {
			contentChecks.add(new Jbig2CompressionCheck());
		}
		// One object serves as both a document step and an operator rule, so both lists share its
		// state; it runs as the last document step.
		Pdf13OperatorCheck operators = new Pdf13OperatorCheck();
		structureSteps.add(operators);
		operationHandlers.add(operators);
	}

	/**
	 * The GTS_PDFXVersion the Info dictionary names, e.g. "PDF/X-1:2001".
	 */
	public abstract String getPDFXVersion();

	/**
	 * The GTS_PDFXConformance, where the part has one (PDF/X-1a:2001), else null.
	 */
	public String getPDFXConformance() {
		return null;
	}

	/**
	 * The highest PDF version the part allows.
	 */
	public abstract double getPDFVersion();

	/**
	 * True for PDF/X-1a, whose content is CMYK and spot colours only.
	 */
	public abstract boolean isX1a();

	/**
	 * Steps a conversion runs first: colours to DeviceCMYK through the installed CMYK output profile,
	 * which becomes the GTS_PDFX output intent (PDF/X-1a and X-3 alike; none where no CMYK profile is found).
	 */
	protected void addConversionSteps(List<PdfxCheck> steps, PDFXConversionOptions options) {
		// With no CMYK profile installed there is no colour conversion step.
		ICC_ColorSpace cmyk = CmykProfiles.getInstance().getCmykColorSpace();
		if (cmyk != null) {
			steps.add(new CmykConversionRule(cmyk.getProfile(), options));
		}
	}

	@Override
	public String getName() {
		// PDF/X-1a:2001 names itself by its conformance; the other parts have none and use their
		// version.
		return getPDFXConformance() != null ? getPDFXConformance() : getPDFXVersion();
	}

	@Override
	public String getDescription() {
		// E.g. X-1a at 1.4 gives "PDF/X-1a:2003 (ISO 15930-4)"; X-3 at 1.3 gives part 3.
		return getName() + " (ISO 15930-" + (isX1a() ? (getPDFVersion() < 1.4 ? 1 : 4) : (getPDFVersion() < 1.4 ? 3 : 6)) + ")";
	}

	@Override
	public ConversionOptions getConversionOptions() {
		// Null for a profile built with the no-argument constructor.
		return options;
	}

	public List<PdfxCheck> getStructureSteps() {
		// The live list, not a copy; changes made through it alter the run.
		return structureSteps;
	}

	/**
	 * A PDF/X profile runs itself: the document steps, then each page's content.
	 */
	@Override
	ResultsReport verify(PdfaContext document, ProgressListener listener) throws PDFException, PreflightException {
		// A fresh runner per call, over the lists built in the constructor.
		return new PreflightRunner(structureSteps, contentChecks, operationHandlers).runChecks(this, document, listener);
	}
}
