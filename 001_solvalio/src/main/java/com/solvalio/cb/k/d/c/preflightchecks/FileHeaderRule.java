/*
 * Checks the first bytes of the PDF source: the header line and the comment line after it. visit
 * reads up to 1024 bytes from offset 0, and readHeaderLine takes the text before the first CR or
 * LF for the pattern test. nextLineStart finds where the second line begins, so that line's marker
 * and the bytes after it can be tested. Each failure adds its own record, so one file can get both
 * a header record and a comment record; a read failure adds only the ioError record.
 */
package com.solvalio.cb.k.d.c.preflightchecks;

import com.solvalio.cb.conversion.PdfaContext;
import com.solvalio.cb.conversion.ResultsReport;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.objectvisit.ShapeVisitor;
import com.solvalio.cb.g.checks.CheckContext;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.pdf.node.GenericNode;
import com.solvalio.pdf.source.PDFContent;
import com.solvalio.pdfPreflight.results.ResultRecord;
import com.solvalio.pdfPreflight.results.impl.BasicResultRecord;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Implementation of the rule that determines if a PDF file has a valid file header and comment for PDF/A.
 */
public class FileHeaderRule extends PreflightCheck implements ShapeVisitor {
	public static final FileHeaderRule INSTANCE = new FileHeaderRule();

	private FileHeaderRule() {
	}

	@Override
	public String getDescription() {
		return "Invalid File Header";
	}

	@Override
	public String getName() {
		return "PDFA-2 File Header";
	}

	private ResultRecord buildRecord(String info, CheckContext ctx) {
		// When the context is enabled, it is handed to PreflightSupport.record before the record
		// is built; the returned record is the same either way.
		if (ctx.isEnabled())
			com.solvalio.preflight.checks.PreflightSupport.record(ctx);

		return new BasicResultRecord(getDescription(), info, 1, true);
	}

	private ResultRecord fileHeaderError(CheckContext ctx) {
		return buildRecord("File header is not compliant with PDF/A-2", ctx);
	}

	private ResultRecord commentError(CheckContext ctx) {
		return buildRecord("Comment following header is not valid", ctx);
	}

	private ResultRecord ioError(IOException e) {
		String info = "IOException thrown while reading file header: " + e.getMessage();
		return new BasicResultRecord(getDescription(), info, 1, false);
	}

	@Override
	public void visit(GenericNode ctx) {
		PdfaContext doc = ctx.getDocument();
		ResultsReport resultLog = ctx.getResultLog();
		PDFContent source = doc.content;
		if (source == null)
			return;

		try {
			// The header line "%PDF-1.x" must be followed by a comment line starting with '%'
			// and at least four bytes with values of 128 or more
			byte buf[] = new byte[1024];
			int bytesRead = source.read(0, buf, 0, 1024);

			String firstLine = readHeaderLine(buf, bytesRead);
			if (!firstLine.matches("%PDF-1.[0-7]")) {
				resultLog.addResult(fileHeaderError(ctx));
			}
			int start = nextLineStart(buf, bytesRead);
			// Only a start below bytesRead - 5 goes on to the byte tests, so indexes start through
			// start + 4 are in range. For example, with 1024 bytes read and "%PDF-1.7\r\n" first,
			// start is 10 and bytes 10 to 14 are tested.
			if (start == -1 || start >= bytesRead - 5) {
				resultLog.addResult(commentError(ctx));
			} else if (buf[start] == '%') {
				for (int i = 1; i < 5; ++i) { // For non-first character, must be >= 0x80 (unsigned)
					// Java bytes are signed, so a value of 0x80 or more reads as negative. Any of
					// the bytes at start + 1 to start + 4 that is zero or positive fails the
					// comment, and the break keeps this to one record.
					if (buf[i + start] >= 0) {
						resultLog.addResult(commentError(ctx));
						break;
					}
				}
			} else {
				resultLog.addResult(commentError(ctx));
			}
		} catch (IOException e) {
			resultLog.addResult(ioError(e));
		}
	}

	private int nextLineStart(byte buf[], int len) {
		for (int i = 0; i < len; ++i)
			if (buf[i] == '\r' || buf[i] == '\n') {
				// A CR or LF directly after the first line ending is skipped as part of the same
				// ending, so "\r\n", "\n\r" and "\n\n" each count as one.
				++i;
				if (i < len && (buf[i] == '\r' || buf[i] == '\n'))
					++i;
				return i;
			}

		return -1;
	}

	private String readHeaderLine(byte buf[], int len) {
		int i = 0;
		while (i < len && buf[i] != '\r' && buf[i] != '\n')
			++i;
		try {
			return new String(buf, 0, i, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	@Override
	public void accept(PreflightVisitor ctx) {
		ctx.visit(this);

	}
}
