package com.solvalio.pdf.util;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfName;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.resources.cache.DocFontResource;

import java.awt.Font;
import java.util.Set;
import java.util.TreeSet;

/**
 * Font style codes, the standard font name for a family and style, and debug output of timings
 * and character sets.
 */
public class DebugUtil {

	/** The java.awt.Font style: {@link Font#BOLD} (bit 1) and {@link Font#ITALIC} (bit 2). */
	public static int getStyle(boolean bold, boolean italic) {
		// Font.BOLD is 1 and Font.ITALIC is 2, so bold italic gives 3.
		return (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
	}

	/**
	 * The encoding key of a document font: its Encoding name; "custom" for an encoding
	 * dictionary, "Composite-custom" for a Type 0 font's embedded CMap; "" for none.
	 */
	public static String getKey(DocFontResource font) {
		try {
			PdfObject encoding = font.getDictionary().get("Encoding");
			// A missing Encoding gives an empty key, just as a PDFException does.
			if (encoding == null || encoding instanceof PdfName) {
				return encoding == null ? "" : ((PdfName) encoding).getName();
			}
			PdfObject type = font.getDictionary().get("Subtype");
			// Any Encoding other than a name counts as custom; only a Type0 font gets the
			// Composite- prefix.
			return (type != null && type.isName("Type0") ? "Composite-" : "") + "custom";
		} catch (PDFException e) {
			return "";
		}
	}

	/** The bold (bit 1) and italic (bit 2) flags that FontSpec reads. */
	public static int toFontFlags(boolean bold, boolean italic) {
		return getStyle(bold, italic);
	}

	/**
	 * The name of the standard (base 14) font for the family and java.awt.Font style: Times,
	 * Helvetica (also for Arial), Courier, Symbol and ZapfDingbats; null for any other family.
	 */
	public static String getStandardFontName(String family, int style) {
		if (family == null) {
			return null;
		}
		// Spaces, commas, underscores and hyphens are dropped and case ignored, so "Times New
		// Roman,Bold" becomes "timesnewromanbold"; only the style argument sets bold and italic.
		String f = family.replaceAll("[\\s,_-]", "").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
		boolean bold = (style & Font.BOLD) != 0;
		boolean italic = (style & Font.ITALIC) != 0;
		if (f.startsWith("times")) { //$NON-NLS-1$
			return bold ? (italic ? "Times-BoldItalic" : "Times-Bold") : (italic ? "Times-Italic" : "Times-Roman"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		// Helvetica and Courier share the suffixes -Bold, -Oblique and -BoldOblique, while Times
		// uses -Italic and -Roman.
		String base = null;
		if (f.startsWith("helvetica") || f.startsWith("arial")) { //$NON-NLS-1$ //$NON-NLS-2$
			base = "Helvetica"; //$NON-NLS-1$
		} else if (f.startsWith("courier")) { //$NON-NLS-1$
			base = "Courier"; //$NON-NLS-1$
		} else if (f.startsWith("symbol")) { //$NON-NLS-1$
			// Symbol and ZapfDingbats have no bold or italic forms, so the style is ignored.
			return "Symbol"; //$NON-NLS-1$
		} else if (f.startsWith("zapfdingbats") || f.equals("dingbats")) { //$NON-NLS-1$ //$NON-NLS-2$
			return "ZapfDingbats"; //$NON-NLS-1$
		} else {
			return null;
		}
		return base + (bold ? (italic ? "-BoldOblique" : "-Bold") : (italic ? "-Oblique" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** Logs the time since <code>startTime</code> (ms) with the message when it took at least <code>minMillis</code>. */
	public static void logElapsed(long startTime, String message, int minMillis) {
		long elapsed = System.currentTimeMillis() - startTime;
		// A minMillis of 0 logs every call.
		if (elapsed >= minMillis) {
			ErrorLogger.debug(message + ": " + elapsed + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Prints the characters on one line in code order; with <code>codes</code> each with its hex code. */
	public static void printChars(Set<Integer> chars, boolean codes) {
		StringBuilder sb = new StringBuilder();
		for (int c : new TreeSet<Integer>(chars)) {
			// Control characters print as '?', so the output stays on one line.
			sb.appendCodePoint(Character.isISOControl(c) ? '?' : c);
			if (codes) {
				sb.append('(').append(Integer.toHexString(c)).append(')');
			}
			sb.append(' ');
		}
		System.out.println(sb);
	}
}
