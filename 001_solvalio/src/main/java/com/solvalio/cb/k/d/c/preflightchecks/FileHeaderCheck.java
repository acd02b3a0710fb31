package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.objectvisit.ShapeVisitor;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.pdf.node.GenericNode;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.preflight.checks.PreflightSupport;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.io.IOException;

/**
 * A check for the file header of a PDF/A-1 document and the comment line
 * that follows it.
 */
public class FileHeaderCheck extends PreflightCheck implements ShapeVisitor {

	/**
	 * Shared singleton with no per-document state, so one instance can serve every document
	 * checked.
	 */
	public static final FileHeaderCheck instance = new FileHeaderCheck();
	
	private FileHeaderCheck() {}
	
	@Override
	public String getTitle() {
		return "Invalid File Header";
	}
	
	@Override
	public String getName() {
		return "PDFA-1_6_1_2";
	}
	
	/**
	 * Records the fix in the context only when fixing is enabled; the result is always reported as
	 * fixable.
	 */
	private ResultRecord buildResult(String inMessage,CheckContext context) {
		if(context.isEnabled()) PreflightSupport.record(context);
		
		return new BasicResultRecord(getTitle(), 
				inMessage,1,true);
	}
	
	private ResultRecord headerNotCompliantResult(CheckContext context) {
		return buildResult("File header is not compliant with PDF/A-1",context);
	}
	
	private ResultRecord commentInvalidResult(CheckContext context) {
		return buildResult("Comment following header is not valid",context);
	}
	
	/**
	 * Reports a failed read with the fixable flag false, so nothing is recorded in the context.
	 */
	private ResultRecord ioErrorResult(IOException e) {
		return new BasicResultRecord(getTitle(), 
				"IOException thrown while reading file header: " + e.getMessage(),1,false);
	}
	
	@Override
	public void visit(GenericNode node) {
		// Only the raw content is read here; a document without content yields no result at all.
		PdfaContext pdfaContext = node.getDocument();
		
		ResultsReport results = node.getResultLog();
		
		PDFContent docSource = pdfaContext.content;
		if(docSource == null) {
			return;
		}
		try {
			//Get the first character and ensure it is '%'. If it is not, record a result
			if(docSource.read(0L) != '%') {
				results.addResult(headerNotCompliantResult(node));
			}
			
			// A missing '%' at offset 0 is reported but does not stop the comment-line test.
			StringBuffer commentBuffer = readCommentLine(docSource);
			
			//The comment line must have at least 5 characters, including the '%'
			if(commentBuffer.length() < 5) {
				// Fewer than five bytes also covers a file that ends before or right after the
				// header line.
				results.addResult(commentInvalidResult(node));
			} else {
				//If the first char of the comment is not '%', record
				if(commentBuffer.charAt(0) != '%') {
					results.addResult(commentInvalidResult(node));
				} else {
					//Ensure the next four characters are bytes different from ASCII
					for(int i = 1; i < 5; i++) {
						// The char came from a signed byte cast, so bytes 0x80 and above give
						// values of 0xFF80 or more and pass; only bytes 0x00-0x7F fail.
						if(commentBuffer.charAt(i) < 128) {
							results.addResult(commentInvalidResult(node));
							break;
						}
					}
				}
			}
			
		} catch (IOException e) {
			results.addResult(ioErrorResult(e));
		}
		
	}

	/**
	 * Starts at offset 1, past the '%' already tested. Returns at most the first five bytes of the
	 * line after the header, or fewer if a read returns 0 bytes.
	 */
	private StringBuffer readCommentLine(PDFContent docSource) throws IOException {
		
		final int BUFF_SIZE = 1024;
		
		int pos = 1;
		byte[] buffer = new byte[BUFF_SIZE];
		int numRead;
	
		//Read the first five characters of the line following the header 
		StringBuffer returnedStrBuffer = new StringBuffer();
		
		// State machine: 0 means inside the header line, 1 means one EOL seen, 2 means collecting
		// bytes of the comment line.
		int lineOffset = 0;
		while(returnedStrBuffer.length() < 5 && (numRead = docSource.read(pos, buffer, 0, buffer.length)) != 0) {
			pos += numRead;
			for(int i = 0; i < numRead && returnedStrBuffer.length() < 5; i++) {
				switch(lineOffset) {
					case 0:
						//Skip the rest of the header line up to its first EOL char
						if((buffer[i] == '\r') || (buffer[i] == '\n')) {
							lineOffset += 1;
						}
						break;
					case 1:
						//A second EOL char is skipped as well
						lineOffset += 1;
						// With "\r\n" both bytes are skipped; for any other byte, stepping i back
						// makes that byte the first one collected in state 2.
						if((buffer[i] != '\r') && (buffer[i] != '\n')) {
							//If the second byte is not a newline char, then it should be the first char in this comment
							i -= 1;
						}
						
						break;
					case 2:
						returnedStrBuffer.append((char)buffer[i]);
						
				}
			}
		}
		return returnedStrBuffer;
	}
	
	@Override
	public void accept(PreflightVisitor inVisitor) {
		inVisitor.visit(this);
	}

}
