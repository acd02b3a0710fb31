package com.solvalio.pdfPreflight.profiles;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdfPreflight.ProgressListener;
import com.solvalio.pdfViewer.h.g;
import com.solvalio.z.c.cb;
import com.solvalio.z.c.fb;
import com.solvalio.z.c.p;
import com.solvalio.z.c.v;
import com.solvalio.z.e.f;
import com.solvalio.z.e.n;

public class PDF_UA_VerificationProfile extends Profile implements VerificationProfile{

	@Override
	public String getName() {
		return "PDF/UA";
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	com.solvalio.z.e.b_2 b(n ctx, ProgressListener progressListener) throws PDFException {
		// Uses the subclass f only when g.c(ctx.re) is true, otherwise the base b_2; both get the
		// same three arguments.
		com.solvalio.z.e.b_2 pdfve = g.c(ctx.re) ? new f(ctx.re, this, progressListener) : new com.solvalio.z.e.b_2(ctx.re, this, progressListener);
		com.solvalio.z.h.b_2 job = new com.solvalio.z.h.b_2(ctx, this, pdfve);
		
		v result = cb.b.b(job);
		p vr = new p();
		
		for (fb pdfv : result.b()){
			vr.b(pdfv);
		}
		// Returns the object that was handed to the job, not result.
		return pdfve;
	}

	@Override
	boolean b() {
		return false;
	}
}
