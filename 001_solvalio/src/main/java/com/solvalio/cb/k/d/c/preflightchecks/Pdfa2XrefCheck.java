/*
 * Checks the syntax of a classic cross-reference table, reading from the node's reader placed just
 * after the "xref" keyword. It accepts one EOL (CR, LF or CRLF) followed by a digit, then loops
 * over subsections: a start number, exactly one space, a count, and then that many three-token
 * entries. The loop ends at the first token that is not a number, and that token must be the
 * trailer keyword. The first problem found is added to the node's result log and the method
 * returns; an IOException while peeking becomes a PDFException.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.node.ResourceNode;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.checks.PreflightSupport;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.parser.Tokenizer;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.io.ContentReader;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.io.IOException;

public class Pdfa2XrefCheck extends PreflightCheck {

	public static final Pdfa2XrefCheck instance = new Pdfa2XrefCheck();

	private Pdfa2XrefCheck() {
	}

	@Override
	public String getTitle() {
		return "Invalid XRef Table";
	}

	@Override
	public String getName() {
		return "PDF/A-2 Xref Table";
	}
	
	private ResultRecord buildResult(CheckContext inContext,String inMessage) {
		if(inContext.isEnabled()) PreflightSupport.record(inContext);
		
		return new BasicResultRecord(getTitle(), 
				inMessage,-1,true);
	}
	
	private ResultRecord subsectionSpacingResult(CheckContext inContext) {
		return buildResult(inContext,"Xfref subsection starting object number and range not separate by single space.");
	}
	
	private ResultRecord eolResult(CheckContext inContext) {
		return buildResult(inContext,"Xref and subsection not separated by single EOL");
	}
	
	public ResultRecord resultFor(String inReason, CheckContext inContext) {
		return buildResult(inContext,inReason);
	}
	
	public void check(ResourceNode inNode) throws PDFException {
		ContentReader r = inNode.getResource();
		ResultsReport results = inNode.getResultLog();
		int currentMaxRefs = inNode.getDepth();
		
		PdfObject token = null;
		try {
			//need to check for exactly 1 EOL marker after "xref" keyword
			int c = r.peek();
			// A CR with an optional LF after it counts as one EOL. For "\r\n\n", the leftover LF
			// fails the digit test below.
			if (c=='\r') {
				r.read();
				if (r.peek()=='\n') {
					r.read();
				}
			} else if (c=='\n') {
				r.read();
			} else {
				results.addResult(eolResult(inNode));
				return;
			}
			//make sure EOL marker is followed by a digit
			c = r.peek();
			if (c>='0' && c<='9') {
				r.read();
				// The digit has already been consumed, so it is passed to readObject as the first
				// character and the tokenizer builds the whole number. For example, "0 12" yields
				// 0.
				token = Tokenizer.readObject(c, r);
			} else {
				results.addResult(eolResult(inNode));
				return;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new PDFException("Error reading file");
		}

		while (token instanceof PdfNumber) {
			int newObjectNumber = token.intValue();

			//the object number and the range must be separated by a single space
			try {
				int c = r.peek();
				// Only a single space is accepted. In "0  12", the peek after the first space sees
				// a second space rather than a digit, so this returns with eolResult.
				if (c==' ') {
					r.read();
					c = r.peek();
					if (c<'0' || c>'9') {
						results.addResult(eolResult(inNode));
						return;
					}
				} else {
					results.addResult(subsectionSpacingResult(inNode));
					return;
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw new PDFException("Error reading file");
			}
			PdfObject numRefs = Tokenizer.readToken(r);
			if (!(numRefs instanceof PdfNumber)) {
				results.addResult(resultFor("Invalid token at cross-reference table: " + token, inNode));
				return;
			}
			
			// Tracks the highest object number covered so far, starting from the node's depth. For
			// example, start 5 with count 3 covers objects 5 to 7, giving 7.
			currentMaxRefs = Math.max(currentMaxRefs, newObjectNumber + numRefs.intValue() -1);
			
			for (int i=0; i<numRefs.intValue(); i++) {
				PdfObject offset = Tokenizer.readToken(r);
				PdfObject generation = Tokenizer.readToken(r);
				// Each entry takes three tokens: offset, generation, and the n or f keyword. Only
				// the first two are checked to be numbers.
				PdfObject inuse = Tokenizer.readToken(r);
				
				if (!(offset instanceof PdfNumber) || !(generation instanceof PdfNumber)) {
					results.addResult(resultFor("Invalid token at cross-reference table: " + offset + " and " + generation, inNode));
					return;
				}
				
				if (inuse.isKeyword("n") && newObjectNumber+i!=0)
					offset.intValue();
			}
			
			// After a subsection, the next token is either the next subsection's start number,
			// which continues the loop, or the token that must be trailer.
			token = Tokenizer.readToken(r);
		}

		if (!token.isKeyword("trailer")) {
			results.addResult(resultFor("Invalid token at cross-reference table: " + token, inNode));
			return;
		}
	}

}
