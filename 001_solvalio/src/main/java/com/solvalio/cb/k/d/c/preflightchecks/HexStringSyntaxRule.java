/*
 * Builds the record for a hex string with an odd number of characters. The class has no visit or
 * check method, so a caller must call hexStringError to report the problem.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class HexStringSyntaxRule extends PreflightCheck {
	public static final HexStringSyntaxRule INSTANCE = new HexStringSyntaxRule();

	// 6.1.6 Hexadecimal Strings
	@Override
	public String getDescription() {
		return "Syntax Error (String object)";
	}

	@Override
	public String getName() {
		return "PDFA_6_1_6";
	}

	public ResultRecord hexStringError(CheckContext ctx) {
		// When the context is enabled, it is passed to PreflightSupport.record before the record
		// is returned.
		if (ctx.isEnabled())
			com.solvalio.preflight.checks.PreflightSupport.record(ctx);
		return new BasicResultRecord(getDescription(), "hex strings must have even number of characters.", -1, true);
	}
}
