/*
 * Reads a stream of big-endian 2-byte entries and returns the positions of entries whose value is
 * at most maxCode. A trailing odd byte is ignored, and a read failure is logged and gives an empty
 * set.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfStream;

import java.util.HashSet;
import java.util.Set;

public class GlyphMapper {
	private PdfStream glyphStream;
	
	/**
	 * @param glyphStream binary stream of 2-byte integers that map code ids to glyph ids
	 */
	public GlyphMapper(PdfStream glyphStream){
		this.glyphStream = glyphStream;
	}
	
	public Set<Integer> glyphIdsUpTo(int maxCode) {
		Set<Integer> glyphIds = new HashSet<Integer>();
		try {
			byte[] data = glyphStream.getBytes();
			for (int gid = 0; gid < data.length >> 1; gid++) {
				int code = data[gid * 2] << 8 | (data[gid * 2 + 1] & 0xff);
				// Masking removes the sign bits a negative high byte brings in: bytes FF 10 give
				// 65296, not a negative value.
				code &= 0xffff;
				
				if (code <= maxCode) {
					glyphIds.add(gid);
				}
			}
			
			return glyphIds;
		} catch (PDFException e) {
			ErrorLogger.log(new RuntimeException(e));
		}
		
		return glyphIds;
	}
}
