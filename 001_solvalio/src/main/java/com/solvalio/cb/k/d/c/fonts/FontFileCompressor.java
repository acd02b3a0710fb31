/*
 * Rewrites an embedded Type 1 font stream so that it holds only the cleartext and eexec sections
 * of a PFB file, without the segment headers. process picks the font stream, and stripPfbHeaders
 * checks each segment header and copies out the two data sections. readIntLe decodes each
 * little-endian length. The section lengths are written back as Length1, Length2 and Length3 on
 * the stream.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.util.InvalidObjectTypeException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.fonts.FontDescriptor;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.pdfViewer.fonts.Type1Font;

/**
 * Removes the PFB headers from an embedded Type 1 font file and compresses it.
 */
public class FontFileCompressor implements PageComponent {

	@Override
	public void process(FontUsage fu) throws PreflightException {
		PdfFont font = fu.getFontObject();
		if (!(font instanceof Type1Font))
			return;
		
		if (!font.isEmbedded())
			return;
		
		try {
			PdfDictionary fde = fu.getFontDictionary().get("FontDescriptor", PdfDictionary.class);
			if (fde == null)
				return;
			
			FontDescriptor fd = new FontDescriptor(fde);
			PdfStream fontStrm = fd.getFontFile(); // Type1 embedded font stream
			// FontFile3 and FontFile2 are tried only when FontFile is absent, and whichever stream
			// is found goes through the same PFB parsing.
			if (fontStrm == null)
				fontStrm = fd.getFontFile3(); // fontfile3
			if (fontStrm == null)
				fontStrm = fd.getFontFile2(); // fontfile2
			if (fontStrm == null)
				return;
			
			byte [] buf = fontStrm.getData();

			// Filled by stripPfbHeaders with the cleartext, eexec and trailing lengths, in that
			// order.
			int[] pfb = new int[3];
			byte[] fontBuf = stripPfbHeaders(buf, pfb);

			// Stream is now stripped
			fontStrm.set("Filter", new PdfName("FlateDecode"));
			fontStrm.setData(fontBuf);

			fontStrm.set("Length1", new PdfNumber(pfb[0]));
			fontStrm.set("Length2", new PdfNumber(pfb[1]));
			fontStrm.set("Length3", new PdfNumber(pfb[2]));
		} catch (PDFException e) {
			throw new PreflightException(e);
		} catch (InvalidObjectTypeException e) {
			throw new PreflightException(e);
		}
	}
	
	private byte[] stripPfbHeaders(byte[] buf, int[] pfbLengths) throws PDFException {
		// check header bytes.
		if ((buf[0] & 0xff) != 0x80 || (buf[1] & 0xff) != 0x01) {
			throw new PDFException("byte content does not confrom to PFB file standard");
		}

		int ptLength = readIntLe(buf, 2);
		// The bound also reserves the 6-byte header of the second segment, so with ptLength 100
		// the buffer must hold at least 112 bytes. A negative length comes from a length word
		// whose top byte is 0x80 or more.
		if (ptLength < 0 || 2 + 4 + ptLength + 6 > buf.length) {
			throw new PDFException("invalid clear text section length in PFB file: " + ptLength);
		}

		// check second block's header bytes.
		int blockType2Offset = 2 + 4 + ptLength;
		if ((buf[blockType2Offset + 0] & 0xff) != 0x80 || (buf[blockType2Offset + 1] & 0xff) != 0x02) {
			throw new PDFException("byte content does not confrom to PFB file standard");
		}

		int blockLength2Offset = blockType2Offset + 2;
		int etLength = readIntLe(buf, blockLength2Offset);
		if (etLength < 0 || 2 + 4 + ptLength + 2 + 4 + etLength > buf.length) {
			throw new PDFException("invalid eexec section length in PFB file: " + etLength);
		}
		
		// constructing the new font buffer
		int length = ptLength + etLength;
		byte[] decodeBytes = new byte[length];
		System.arraycopy(buf, 2 + 4, decodeBytes, 0, ptLength);
		// The copies skip both 6-byte headers: with ptLength 100, the eexec data is read from
		// offset 112 and placed at offset 100 in the result.
		System.arraycopy(buf, 2 + 4 + ptLength + 2 + 4, decodeBytes, ptLength, etLength);

		pfbLengths[0] = ptLength;
		pfbLengths[1] = etLength;
		pfbLengths[2] = 0; // the trailing cleartext section is not kept
		
		return decodeBytes;
	}

	private static int readIntLe(byte[] buf, int offset) {
		int b0 = buf[offset] & 0xff;
		int b1 = buf[offset + 1] & 0xff;
		int b2 = buf[offset + 2] & 0xff;
		int b3 = buf[offset + 3] & 0xff;
		// Bytes 10 00 00 00 give 16, and b3 lands in the sign bit.
		return (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
	}
}
