/*
 * Supplies the result records for syntax problems in indirect objects; it does no parsing itself,
 * and callers pick the factory that matches what they found. Each public factory passes a fixed
 * message to buildResult, which records the context through PreflightSupport when the context is
 * enabled and then returns a record titled by getTitle.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.checks.PreflightSupport;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

public class IndirectObjectSyntaxCheck extends PreflightCheck {
	
	public static final IndirectObjectSyntaxCheck instance = new IndirectObjectSyntaxCheck();
	
	@Override
	public String getTitle() {
		return "Syntax Error (Indirect Object)";
	}
	
	@Override
	public String getName() {
		return "PDFA_6_1_8";
	}
	
	public ResultRecord whitespaceBetweenNumbersResult(CheckContext inContext) {
		return buildResult(inContext,"More than 1 whitespace character found between an Object number and Generation number.");
	}
	
	/**
	 * The context is recorded before the record is built, so the recording takes place even if the
	 * caller discards the returned record.
	 */
	private ResultRecord buildResult(CheckContext inContext,String inMessage) {
		if(inContext.isEnabled()) PreflightSupport.record(inContext);
	
		return new BasicResultRecord(getTitle(), 
				inMessage,
				-1,true);
	}
	
	public ResultRecord genWhitespaceResult(CheckContext inContext) {
		return buildResult(inContext,"More than 1 whitespace character found between Generation number and obj keyword.");
	}
	
	public ResultRecord objNumberEolResult(CheckContext inContext) {
		return buildResult(inContext,"Object number is not preceded by EOL marker");
	}
	
	public ResultRecord endobjEolResult(CheckContext inContext) {
		return buildResult(inContext,"EOL not found before endobj token");
	}
	
	public ResultRecord objKeywordEolResult(CheckContext inContext) {
		return buildResult(inContext,"obj keyword not followed by EOL marker");
	}
	
	public ResultRecord endobjAfterEolResult(CheckContext inContext) {
		return buildResult(inContext,"EOL not found after endobj token");
	}
	
	public ResultRecord endobjMissingResult(CheckContext inContext) {
		return buildResult(inContext,"endobj token not found");
	}
	
	public ResultRecord pastEofResult(CheckContext inContext) {
		return buildResult(inContext,"Object location past EOF");
	}
	
	
}
