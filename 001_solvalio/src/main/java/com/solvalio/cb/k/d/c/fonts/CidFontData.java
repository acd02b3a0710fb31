/*
 * Wraps a composite font dictionary and reads or rewrites data held on its first descendant font:
 * the CIDSet bit stream in the font descriptor and the CIDToGIDMap stream. getCidSet decodes the
 * CIDSet into CIDs. setCidSet encodes a set back into bytes in the same bit order, first creating
 * the descriptor and stream if they are absent. createKey returns a key whose hash comes from the
 * descriptor dictionary, so fonts that share a descriptor get equal keys.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.logging.ErrorLogger;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class CidFontData implements FontKeySource {
	private PdfDictionary fontDict;

	public CidFontData(PdfDictionary fontDict) {
		this.fontDict = fontDict;
	}

	public Set<Integer> getCidSet() {
		Set<Integer> cidSet = new HashSet<Integer>();

		try {
			// Only element 0 of DescendantFonts is consulted; a missing array or an entry of the
			// wrong type throws, is logged, and gives null.
			PdfArray descendantFonts = (PdfArray) fontDict.get("DescendantFonts");
			PdfDictionary wrapper = (PdfDictionary) descendantFonts.get(0);
			PdfDictionary fontDescriptor = (PdfDictionary) wrapper.get("FontDescriptor");
			if (fontDescriptor != null) {
				PdfObject cidSetObject = fontDescriptor.get("CIDSet");
				if (cidSetObject instanceof PdfStream) {
					InputStream bits = ((PdfStream) cidSetObject).getInputStream();
					int cid = 0;
					// Bits are read most significant first, so bit 7 of byte 0 is CID 0. For
					// example, bytes 0x80 and 0x01 give CIDs 0 and 15.
					for (int b = bits.read(); b != -1; b = bits.read()) {
						for (int mask = 0x80; mask > 0; mask >>= 1) {
							if ((mask & b) != 0) {
								cidSet.add(cid);
							}
							cid++;
						}
					}
				} else {
					// null means there is no CIDSet stream or no descriptor, which differs from an
					// empty set, meaning a stream with no bits set.
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			ErrorLogger.log(new RuntimeException(e));
			return null;
		}

		return cidSet;
	}
	
	public void removeCidSet() {
		try {
			PdfArray descendantFonts = (PdfArray) fontDict.get("DescendantFonts");
			PdfDictionary wrapper = (PdfDictionary) descendantFonts.get(0);
			PdfDictionary fontDescriptor = (PdfDictionary) wrapper.get("FontDescriptor");
			if (fontDescriptor != null)
				fontDescriptor.remove("CIDSet");
		} catch (Exception e) {
			ErrorLogger.log(new RuntimeException(e));
		}
	}
	
	

	public GlyphMapper getCidToGidMap() {
		try {
			PdfArray descendantFonts = (PdfArray) fontDict.get("DescendantFonts");
			PdfDictionary wrapper = (PdfDictionary) descendantFonts.get(0);
			// Only a stream produces a mapper; a name such as Identity returns null, as a missing
			// entry does.
			PdfObject c2g = wrapper.get("CIDToGIDMap");
			if (c2g instanceof PdfStream) {
				return new GlyphMapper((PdfStream) c2g);
			} else {
				return null;
			}
		} catch (Exception e) {
			ErrorLogger.log(new RuntimeException(e));
			return null;
		}
	}
	
	public void setCidSet(Set<Integer> cids) throws PDFException {
		PdfStream cidSetStream = getCidSetStream();

		int maxCid = 0;
		for (Integer i : cids) {
			maxCid = Math.max(maxCid, i);
		}

		// The length covers the highest CID: maxCid 15 gives (15 >> 3) + 1 = 2 bytes. An empty set
		// still writes one zero byte, because maxCid starts at 0.
		byte[] cidSet = new byte[(maxCid >> 3) + 1];
		for (int i = 0; i < cidSet.length; i++) {
			int b = 0;
			// Eight left shifts put CID i*8+j at bit 7-j, the order getCidSet reads. For CIDs {0,
			// 15}, byte 0 is 0x80 and byte 1 is 0x01.
			for (int j = 0; j < 8; j++) {
				b <<= 1;
				if (cids.contains((i << 3) + j))
					b |= 1;
			}
			cidSet[i] = (byte) b;
		}

		cidSetStream.setData(cidSet);
	}

	private PdfStream getCidSetStream() throws PDFException {
		PdfArray descendantFonts = (PdfArray) fontDict.get("DescendantFonts");
		PdfDictionary fd = (PdfDictionary) descendantFonts.get(0);
		PdfDictionary fontDescriptor = (PdfDictionary) fd.get("FontDescriptor");
		// A missing descriptor is created and attached to the descendant font, so the caller
		// always has a stream to write into.
		if (fontDescriptor == null) {
			fontDescriptor = new PdfDictionary();
			fd.put("FontDescriptor", fontDescriptor);
		}

		PdfObject cidSet = fontDescriptor.get("CIDSet");
		// Any CIDSet value that is not a stream is replaced by a new, empty stream.
		if (cidSet instanceof PdfStream) {
			return (PdfStream) cidSet;
		} else {
			PdfStream cidSetStream = new PdfStream();
			fontDescriptor.put("CIDSet", cidSetStream);
			return cidSetStream;
		}
	}

	@Override
	public FontKey createKey() {
		return new CidFontKey();
	}
	
	private class CidFontKey implements FontKey {
		@Override
		public int hashCode() {
			// The hash comes from the descriptor dictionary, or from the descendant font
			// dictionary when there is no descriptor, or from the top-level dictionary when
			// reading fails.
			try {
				PdfArray da = (PdfArray) fontDict.get("DescendantFonts");
				PdfDictionary wrapper = (PdfDictionary) da.get(0);
				PdfDictionary fontDescriptor = (PdfDictionary) wrapper.get("FontDescriptor");
				if (fontDescriptor != null) {
					return fontDescriptor.hashCode();
				} else {
					return wrapper.hashCode();
				}
			} catch (PDFException e) {
				ErrorLogger.log(new RuntimeException("unexpected error: " + e.getMessage(), e));
				return fontDict.hashCode();
			}
		}

		@Override
		public boolean equals(Object obj) {
			// Two CidFontKey objects are equal exactly when their computed hashes match.
			if (!(obj instanceof CidFontKey)) {
				return false;
			} else if (hashCode() == obj.hashCode()) {
				return true;
			} else { 
				return false;
			}
		}
	}

	
}
