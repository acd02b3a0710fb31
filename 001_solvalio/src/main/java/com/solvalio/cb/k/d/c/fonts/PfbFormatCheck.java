package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.FontDescriptor;
import com.solvalio.pdfViewer.fonts.Type1Font;
import com.solvalio.cb.preflight.PreflightCheck;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.preflight.visitor.PreflightVisitor;
import com.solvalio.cb.f.structvisit.StructVisitor;

/**
 * Reports Type1 fonts whose embedded file is in PFB segmented format.
 */
public class PfbFormatCheck extends PreflightCheck implements StructVisitor {

	private FontValidator embedder;

	public PfbFormatCheck(FontValidator embedder) {
		this.embedder = embedder;
	}

	@Override
	public void accept(PreflightVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Reports Type1 fonts whose embedded font file is in the PFB format.
	 */
	@Override
	public void visit(FontUsage fontUsage) throws PreflightException, PDFException {
		if (isValidPfb(fontUsage)) {
			embedder.validate(fontUsage);
		}
	}

	/**
	 * tests to see if a font's embedded font file is in the PFB format.
	 * 
	 * @param fontUsage
	 *            usage context
	 * @return true if the PFB format is found, false otherwise.
	 * @throws PDFException 
	 */
	private boolean isValidPfb(FontUsage fontUsage) throws PDFException {
		PdfFont font = fontUsage.getFontResource().getFont();
		if (!(font instanceof Type1Font)){
			return false;
		}

		if (!font.isEmbedded())
			return false; // not embedded, can't be in PFB format.

		PdfDictionary fontDict = fontUsage.getFontDictionary();
		
		try {
			PdfDictionary descriptorDict = fontDict.getAs("FontDescriptor", PdfDictionary.class);
			
			if (descriptorDict == null)
				return false;
			
			FontDescriptor descr = new FontDescriptor(descriptorDict);
			
			// the contents of one of these streams could reasonably be an embedded PFB
			PdfStream fileStream = descr.getFontFile();
			if (fileStream == null)
				fileStream = descr.getFontFile2();
			if (fileStream == null)
				fileStream = descr.getFontFile3();

			if (fileStream == null) {
				// no embedded font file
				return false;
			}

			byte[] data = fileStream.getBytes();

			// At least seven bytes are needed for the first header and length.
			if (data == null || data.length <= 6)
				return false; 
			
			if ((data[0] & 0xff) != 0x80 || (data[1] & 0xff) != 1)
				return false;
			
			int len0 = readInt32LE(data, 2);
			// Leaves room for the second six-byte segment header. A negative len0 from a large
			// length is rejected here.
			if (len0 < 0 || len0 >= data.length - 12)
				return false;
			if ((data[len0+6] & 0xff) != 0x80 || (data[len0+7] & 0xff) != 2)
				return false;
			
			int len1 = readInt32LE(data, len0 + 8);
			
			// Both segments plus the two six-byte headers must fit within the data.
			if (len0 + len1 + 12 > data.length) {
				return false;
			}
		} catch (InvalidObjectTypeException e) {
			ErrorLogger.log(new RuntimeException(e));
			return false;
		}

		return true;
	}
	
	/**
	 * Reads four bytes little-endian; bytes 10 00 00 00 give 16. A high byte of 0x80 or more gives
	 * a negative result.
	 */
	private static int readInt32LE(byte[] data, int index) {
		int retVal = (data[index + 3] & 0xff) << 24;
		
		retVal+= (data[index + 2] & 0xff) << 16;
		retVal += (data[index + 1] & 0xff) << 8;
		retVal += (data[index] & 0xff);
		
		return retVal;
	}

	@Override
	public String getKind() {
		return "PFB Font Files";
	}

	@Override
	public String getName() {
		return "PFB Font File Format";
	}
}
