/*
 * For a CID font whose Encoding is an embedded CMap stream, scans the stream's tokens for usecmap
 * operators and checks that each referenced CMap name exists as a bundled resource under /cmaps/
 * on the classpath. Fonts of other types, and fonts whose Encoding is a name rather than a stream,
 * are not examined.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.PeekInputStream;
import com.solvalio.pdf.parser.Tokenizer;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.objects.EndOfStreamToken;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;

import java.io.InputStream;

public class CMapReferenceRule extends FontRule {
	
	private static final CMapReferenceRule instance = new CMapReferenceRule();
	
	public static CMapReferenceRule getInstance() {
		return instance;
	}
	
	private CMapReferenceRule() {
		
	}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-008";
	}

	@Override
	public void checkFont(FontUsage fontUsage) throws PreflightException, PDFException {
		PdfFont font = fontUsage.getFontObject();

		if (font instanceof CidFont) {
			PdfDictionary fontDict = fontUsage.getFontDictionary();
			PdfObject encoding = fontDict.get("Encoding");
			if (encoding instanceof PdfStream) {
				// Encoding is an embedded CMap stream
				PdfStream encodingStream = (PdfStream) encoding;
				checkCMapStream(encodingStream.getInputStream(), fontUsage);
			}

		}

	}
	
	/**
	 * The previous token is kept because the usecmap operand comes before the operator; the
	 * resource path is /cmaps/ followed by the string form of that preceding token. Scanning stops
	 * at endcmap or at end of stream, so tokens after endcmap are never read.
	 */
	protected void checkCMapStream(InputStream stream, FontUsage fontUsage) throws PDFException {
		PeekInputStream peekInputStream = new PeekInputStream(stream);
		
		PdfObject token = null;
		PdfObject prevToken = null;
		while(!((token = Tokenizer.readToken(peekInputStream)) instanceof EndOfStreamToken)) {
			if (token.isKeyword("usecmap")) { // the name of the referenced CMap precedes
								// the usecmap operator
				if (prevToken != null) {
					String usecmapPath = "/cmaps/"+prevToken.asString();
					// Each unresolved reference adds its own report, so a CMap with several
					// usecmap operators can yield several results.
					if (getClass().getResourceAsStream(usecmapPath) == null) {
						report("A CMap references another CMap which is not listed in ISO 32000-1:2008, 9.7.5.2, Table 118.", fontUsage);
					}
				}
			} else if (token.isKeyword("endcmap")) {
				return;
			}
			
			prevToken = token;
		}
	}

	@Override
	public String getDescription() {
		return "A CMap references another CMap which is not listed in ISO 32000-1:2008, 9.7.5.2, Table 118.";
	}
}
