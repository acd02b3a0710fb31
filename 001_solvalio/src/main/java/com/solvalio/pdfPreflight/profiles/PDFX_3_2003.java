package com.solvalio.pdfPreflight.profiles;

import com.solvalio.cb.pdfx.checks.ActionsCheck;
import com.solvalio.cb.pdfx.checks.CreationDateCheck;
import com.solvalio.cb.pdfx.checks.DocumentIdCheck;
import com.solvalio.cb.pdfx.checks.DocumentTitleCheck;
import com.solvalio.cb.pdfx.checks.EncryptionCheck;
import com.solvalio.cb.pdfx.checks.LzwFilterCheck;
import com.solvalio.cb.pdfx.checks.ModDateCheck;
import com.solvalio.cb.pdfx.checks.OutputIntentRule;
import com.solvalio.cb.pdfx.checks.PdfVersionCheck;
import com.solvalio.cb.pdfx.checks.PdfxCheck;
import com.solvalio.cb.pdfx.checks.PdfxVersionCheck;
import com.solvalio.cb.pdfx.checks.TrappedKeyCheck;
import com.solvalio.cb.pdfx.checks.TrimArtBoxCheck;

import java.util.Arrays;
import java.util.List;

/**
 * Verifies a document against PDF/X-3:2003: the document-level checks a PreflightRunner runs.
 */
public class PDFX_3_2003 extends Profile implements VerificationProfile {
	private final List<PdfxCheck> structureSteps = Arrays.<PdfxCheck>asList(new PdfxVersionCheck("PDF/X-3:2003", null),
			new PdfVersionCheck(1.4), new OutputIntentRule("GTS_PDFX"), new EncryptionCheck(), new ActionsCheck(),
			new LzwFilterCheck(), new TrappedKeyCheck(), new TrimArtBoxCheck(), new DocumentIdCheck(),
			new DocumentTitleCheck(), new CreationDateCheck(), new ModDateCheck());

	@Override
	public String getName() {
		return "PDF/X-3:2003";
	}

	@Override
	public String getDescription() {
		return "PDF/X-3:2003";
	}

	public List<PdfxCheck> getStructureSteps() {
		return structureSteps;
	}
}
