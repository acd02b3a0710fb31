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

/**
 * A check for the xref table syntax of a PDF/A-1 document.
 * 
 * Checks for the Following:
 *		--Exactly one EOL marker after "xref" keyword
 *		--Each subsection in the table must contain the object number of the 1st object 
 *		  in the subsection, followed by a space, then the number of entries in the subsection
 *		--Each Entry must start with two numbers
 *		--The table must be followed by the "trailer" keyword
 *	
 */
public class Pdfa1XrefCheck extends PreflightCheck {

	/**
	 * Shared singleton with a private constructor.
	 */
	public static final Pdfa1XrefCheck instance = new Pdfa1XrefCheck();
	
	private Pdfa1XrefCheck() {}
	
	@Override
	public String getTitle() {
		return "Invalid XRef Table";
	}
	
	@Override
	public String getName() {
		return "PDF/A-1 Xref Table";
	}
	
	/**
	 * Public so the caller can report a cross-reference stream, which this table parser cannot
	 * read.
	 */
	public ResultRecord objectStreamResult(CheckContext inContext) {
		return buildResult(inContext,"XRef cannot be an object stream (not a PDF 1.4 compatible feature)");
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
	
	public ResultRecord resultFor(String inReason,CheckContext inContext) {
		return buildResult(inContext,inReason);
	}
	
	/**
	 * Same scan as the PDF/A-2 check, except the third token of each entry is never examined.
	 */
	public void check(ResourceNode inNode) throws PDFException{
		ContentReader r = inNode.getResource();
		ResultsReport results = inNode.getResultLog();
		int currentMaxRefs = inNode.getDepth();
		
		PdfObject token = null;
		try {
			//need to check for exactly 1 EOL marker after "xref" keyword
			int c = r.peek();
			// CR, LF and CRLF each count as one EOL marker; anything else is reported.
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
			// A second EOL marker gives a non-digit here, so it is reported as the EOL result.
			if (c>='0' && c<='9') {
				r.read();
				// The first digit is already consumed, so it is passed to the tokenizer to rebuild
				// the number.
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
			
			try {
				int c = r.peek();
				// The count must follow after exactly one space, e.g. "0 6" passes but "0  6" is
				// reported.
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
				results.addResult(resultFor("Invalid token at cross-reference table: " + token,inNode));
				return;
			}
			
			// Highest object number seen, e.g. "10 5" gives 14; this value is not read afterwards.
			currentMaxRefs = Math.max(currentMaxRefs, newObjectNumber + numRefs.intValue() -1);
			
			for (int i=0; i<numRefs.intValue(); i++) {
				PdfObject offset = Tokenizer.readToken(r);
				PdfObject generation = Tokenizer.readToken(r);
				// The in-use keyword is read only to move past it; its value is not checked.
				Tokenizer.readToken(r);
				
				if (!(offset instanceof PdfNumber) || !(generation instanceof PdfNumber)) {
					results.addResult(resultFor("Invalid token at cross-reference table: " + offset + " and " + generation,inNode));
					return;
				}
			}
			
			token = Tokenizer.readToken(r);
		}
		
		// The first token that is not a subsection number must be the "trailer" keyword.
		if (!token.isKeyword("trailer")) {
			results.addResult(resultFor("Invalid token at cross-reference table: " + token,inNode));
			return;
		}
	}

}
