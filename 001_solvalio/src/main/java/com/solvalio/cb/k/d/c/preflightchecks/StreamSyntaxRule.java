/*
 * Builds the records for stream-object syntax problems and checks stream dictionaries for
 * forbidden keys. visit tests three keys on each stream, adds one record per key found and removes
 * that key when enabled. The other public builders only create records: for a missing end-of-line
 * and for a Length mismatch. Through buildRecord they pass the context to PreflightSupport.record
 * when enabled.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.preflight.visitor.visitable.StreamVisitable;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.visit.StreamVisit;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class StreamSyntaxRule extends PreflightCheck implements StreamVisitable {
	public static final StreamSyntaxRule INSTANCE = new StreamSyntaxRule();

	// 6.1.7 Stream Objects
	@Override
	public String getDescription() {
		return "Syntax Error (Stream object)";
	}

	@Override
	public String getName() {
		return "PDFA_6_1_7";
	}

	public ResultRecord missingEolAfterStream(CheckContext ctx) {
		return buildRecord(ctx, "stream token not immediately followed by CR LF or LF.");
	}

	/**
	 * Shared by the end-of-line and length builders; forbiddenStreamKey does not use it and edits
	 * the stream instead.
	 */
	private ResultRecord buildRecord(CheckContext ctx, String info) {
		if (ctx.isEnabled())
			com.solvalio.preflight.checks.PreflightSupport.record(ctx);

		return new BasicResultRecord(getDescription(), info, -1, true);
	}

	public ResultRecord endstreamNotPrecededByEol(CheckContext ctx) {
		return buildRecord(ctx, "endstream token not immediately preceded by LF.");
	}

	public ResultRecord lengthMismatch(CheckContext ctx) {
		return buildRecord(ctx, "Length field of stream dictionary does not match actual stream length");
	}

	public ResultRecord forbiddenStreamKey(String key, PdfStream stream, StreamVisit ctx) {
		// The key is removed before the record is returned, so the dictionary has already changed
		// by the time the caller logs the record.
		String info = key + " key not allowed in stream dictionaries.";
		if (ctx.isEnabled())
			stream.remove(key);

		return new BasicResultRecord(getDescription(), info, -1, true);
	}

	@Override
	public void visit(StreamVisit ctx) throws PDFException {
		PdfStream stream = ctx.getStream();
		ResultsReport resultLog = ctx.getResultLog();

		// The three checks are independent, so one stream can produce up to three records, in this
		// order.
		if (stream.get("f") != null)
			resultLog.addResult(forbiddenStreamKey("F", stream, ctx));

		if (stream.get("ffilter") != null)
			resultLog.addResult(forbiddenStreamKey("FFilter", stream, ctx));

		if (stream.get("fdecodeparms") != null)
			resultLog.addResult(forbiddenStreamKey("FDecodeParms", stream, ctx));
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);

	}
}
