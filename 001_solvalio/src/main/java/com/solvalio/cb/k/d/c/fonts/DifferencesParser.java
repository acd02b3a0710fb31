/*
 * Turns a PDF Differences array into an ordered list of code and glyph-name pairs. Each number
 * sets the code for the names that follow it, and each name takes the current code and then
 * advances it by one.
 */
package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfNumber;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.objects.PdfString;
import com.solvalio.pdf.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DifferencesParser {
	private List<Difference> entries = new ArrayList<Difference>();
	
	public DifferencesParser (PdfArray differences) throws PDFException {
		if (differences.size() == 0)
			return;

		// Element 0 is read as the starting code, and the loop begins at element 1.
		int code = ObjectUtils.toInt(differences.get(0));

		// For example, [32 /space /exclam 65 /A] gives 32 space, 33 exclam and 65 A.
		for (int i = 1; i < differences.size(); i++) {
			PdfObject entry = differences.get(i);
			if (entry instanceof PdfNumber) {
				code = ObjectUtils.toInt(entry);
			} else if (entry instanceof PdfName || entry instanceof PdfString) {
				String name = null;
				if (entry instanceof PdfName) {
					name = ((PdfName) entry).getName();
				} else {
					name = entry.getStringValue();
				}
				// A null name is skipped without advancing the code; objects that are neither
				// numbers, names nor strings are ignored.
				if (name != null) {
					entries.add(new Difference(code, name));
					code++;
				}
			}
		}
	}
	
	public Iterator<Difference> iterator () {
		return entries.iterator();
	}
	
	public static class Difference {
		private int code;
		private String name;
		
		private Difference (int code, String name) {
			this.code = code;
			this.name = name;
		}

		public int getCode() {
			return code;
		}

		public String getName() {
			return name;
		}
	}
}
