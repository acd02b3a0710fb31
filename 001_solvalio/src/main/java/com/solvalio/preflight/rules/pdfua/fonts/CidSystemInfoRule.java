/*
 * Checks CID font usages for CIDSystemInfo entries that disagree between the CMap and the CID
 * font. When the two orderings match, it reads the Supplement from the Encoding CMap stream and
 * from the first descendant font, and reports when the font's supplement is lower. When the
 * orderings differ, or the CMap ordering is null, it reports the mismatch directly. One shared
 * instance serves all callers.
 */
package com.solvalio.preflight.rules.pdfua.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfStream;
import com.solvalio.pdfViewer.fonts.CidFont;
import com.solvalio.pdfViewer.fonts.PdfFont;
import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

public class CidSystemInfoRule extends FontRule {
	/**
	 * The shared instance returned by getInstance; the rule has no fields.
	 */
	private static final CidSystemInfoRule I = new CidSystemInfoRule();

	public static CidSystemInfoRule getInstance() {
		return I;
	}

	private CidSystemInfoRule() {}

	@Override
	public String getName() {
		return "PDF/UA Matterhorn Checkpoint 31-001, 31-002, and 31-003";
	}

	@Override
	public void checkFont(FontUsage fu) throws PreflightException, PDFException {
		PdfFont fo = fu.getFontObject();
		if (fo instanceof CidFont) {
			CidFont cidf = (CidFont) fo;
			String cmapOrdering = cidf.getCMapOrdering();
			String cidOrdering = cidf.getFontOrdering();
			
			if (cmapOrdering != null && cmapOrdering.equals(cidOrdering)) {
				// -1 marks a supplement that was not found. An Encoding given as something other
				// than a stream, or a Supplement that is not a number, leaves it at -1, and the
				// comparison is then skipped.
				int cmapSupplement = -1;
				int cidSupplement = -1;
				
				PdfDictionary dict = fu.getFontDictionary();
				PdfObject encodingObj = dict.get("Encoding");
				if (encodingObj instanceof PdfStream) {
					PdfStream encoding = (PdfStream) encodingObj;
					
					PdfDictionary sysInfo = (PdfDictionary) encoding.get("CIDSystemInfo");
					if (sysInfo != null) {
						PdfObject supp = sysInfo.get("Supplement");
						if (supp instanceof PdfNumber) {
							cmapSupplement = ((PdfNumber) supp).intValue();
						}
					}
 				}
				
				PdfObject descendantObj = dict.get("DescendantFonts");
				if (descendantObj instanceof PdfArray) {
					// Only the first descendant font is consulted.
					PdfObject obj = ((PdfArray) descendantObj).get(0);
					if (obj instanceof PdfDictionary) {
						PdfDictionary cidFontDict = (PdfDictionary) obj;
						PdfObject sysInfoObj = cidFontDict.get("CIDSystemInfo");
						if (sysInfoObj instanceof PdfDictionary) {
							PdfObject cidSuppObj = ((PdfDictionary) sysInfoObj).get("Supplement");
							if (cidSuppObj instanceof PdfNumber) {
								cidSupplement = ((PdfNumber) cidSuppObj).intValue();
							}
						}
					}
				}
				
				// the CIDFont's supplement must not be lower than the CMap's
				if (cmapSupplement != -1 && cidSupplement != -1 && cidSupplement < cmapSupplement) {
					report("A Type 0 font's CIDSystemInfo supplement numbers are incompatible (font's supplement number is less than the CMap's).", fu);
				}
			} else {
				// Reached when the orderings differ or the CMap ordering is null; both values,
				// possibly null, appear in the message.
				report("Font " + fo.getFontName() + " has incompatible CIDSystemInfo entries, CMap uses: " + cmapOrdering + ", but font dictionary uses: " + cidOrdering, fu);
			}
		}
	}

	@Override
	public String getDescription() {
		return "A Type 0 font dictionary with encoding other than Identity-H and Identity-V has incompatible CIDSystemInfo entries.";
	}
}
