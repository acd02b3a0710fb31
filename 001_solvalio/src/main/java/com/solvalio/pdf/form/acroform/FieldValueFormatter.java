/*
 * Formats field text against a picture pattern. The constructor splits off optional null{...} and
 * zero{...} sub-patterns, notes a text{ marker, and reduces the main pattern to bare picture
 * characters. format then picks one of the three patterns for the input. In text mode it applies
 * that pattern as a character mask; otherwise it formats the integer part right to left and the
 * fraction left to right around the first '.'.
 */
package com.solvalio.pdf.form.acroform;

import com.solvalio.pdf.util.ObjectUtils;

public class FieldValueFormatter {
	private String pattern;
	private String nullPattern = null;
	private String zeroPattern = null;
	private boolean textOnly = false;
	
	/**
	 * For example, "num{zz9.99}" leaves pattern "zz9.99", and "null{'-'} num{z9}" gives
	 * nullPattern "'-'" with its quotes kept and pattern "z9".
	 */
	public FieldValueFormatter(String pattern) {
		this.pattern = pattern;
		
		// The sub-pattern ends at the first '}' after its opening brace, so it cannot itself
		// contain '}'.
		if (pattern.contains("null{")) { //$NON-NLS-1$
			int idx = pattern.indexOf("null{") + 5; //$NON-NLS-1$
			nullPattern = pattern.substring(idx, pattern.indexOf("}", idx)); //$NON-NLS-1$
			this.pattern = this.pattern.replace("null{" + nullPattern + "}", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		if (pattern.contains("zero{")) { //$NON-NLS-1$
			int idx = pattern.indexOf("zero{") + 5; //$NON-NLS-1$
			zeroPattern = pattern.substring(idx, pattern.indexOf("}", idx)); //$NON-NLS-1$
			this.pattern = this.pattern.replace("zero{" + zeroPattern + "}", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		if (pattern.contains("text{")) //$NON-NLS-1$
			textOnly = true;
		
		// Anything before the first remaining brace, such as a num prefix, is dropped.
		if (this.pattern.contains("{")) //$NON-NLS-1$
			this.pattern = this.pattern.substring(this.pattern.indexOf('{'));
		
		this.pattern = this.pattern.replace("text{", ""); //$NON-NLS-1$ //$NON-NLS-2$
		this.pattern = this.pattern.replaceAll("num", ""); //$NON-NLS-1$ //$NON-NLS-2$
		this.pattern = this.pattern.replaceAll("null", ""); //$NON-NLS-1$ //$NON-NLS-2$
		this.pattern = this.pattern.replaceAll("zero", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// Removes every '(', ')', '{', '|' and '}' character still left.
		this.pattern = this.pattern.replaceAll("[({|})]", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public String format(String orig) {
		String pat = pattern;
		
		if (nullPattern != null && orig == null)
			pat = nullPattern;
		
		// This is tested after the null case, so when both apply, the zero pattern wins.
		if (zeroPattern != null && ObjectUtils.toNumber(orig) == 0)
			pat = zeroPattern;
		
		// An empty pattern returns the input unchanged, null included.
		if (ObjectUtils.isEmpty((Object) pat))
			return orig;
		
		if (orig == null)
			orig = ""; //$NON-NLS-1$
		
		if (textOnly)
			return applyMask(pat, orig);
		
		StringBuffer buf = new StringBuffer();
		
		buf.append(
				formatNumber(pat.substring(0, pat.contains(".") ? pat.indexOf('.') : pat.length()), //$NON-NLS-1$
						orig.substring(0, orig.contains(".") ? orig.indexOf('.') : orig.length()))); //$NON-NLS-1$
		
		// A fraction is written only when both the pattern and the input contain '.', so pattern
		// "zz9.99" with input "5" yields just "5".
		if (pat.contains(".") && orig.contains(".")) { //$NON-NLS-1$ //$NON-NLS-2$
			buf.append("."); //$NON-NLS-1$
			buf.append(formatFraction(pat.substring(pat.indexOf('.') + 1), orig.substring(orig.indexOf('.') + 1)));
		}
		
		return buf.toString();
	}

	/**
	 * Walks the pattern and the input from the right. Pattern "z,zz9" with input "1234" gives
	 * "1,234". With input "12", the spent digit slots add nothing and the comma is skipped, giving
	 * "12". Surplus input digits are dropped, so "z9" turns "12345" into "45".
	 */
	private String formatNumber(String pattern, String orig) {
		StringBuffer buf = new StringBuffer();

		int pIdx, oIdx;
		oIdx = orig.length() - 1;
		
		for (pIdx = pattern.length() - 1; pIdx >= 0; pIdx--) {
			switch (pattern.charAt(pIdx)) {
			case '9':
			case 'z':
				for (; oIdx >= 0; oIdx--) {
					// Non-digit input characters such as '-' or ',' are passed over while
					// searching for the next digit.
					if (Character.isDigit(orig.charAt(oIdx))) {
						buf.insert(0, orig.charAt(oIdx--));
						break;
					}
				}
				break;
			// Unlike '9' and 'z', this slot is padded with a space once the input is exhausted.
			case 'Z':
				if (oIdx >= 0) {
					for (; oIdx >= 0; oIdx--) {
						if (Character.isDigit(orig.charAt(oIdx))) {
							buf.insert(0, orig.charAt(oIdx--));
							break;
						}
					}
				} else
					buf.insert(0, ' ');
				break;
			case 's':
				if (orig.contains("-")) //$NON-NLS-1$
					buf.insert(0, '-');
				break;
			case 'S':
				if (orig.contains("-")) //$NON-NLS-1$
					buf.insert(0, '-');
				else
					buf.insert(0, ' ');
				break;
			case '\'':
				String pt = pattern.substring(pattern.lastIndexOf('\'', pIdx - 1) + 1, pIdx);
				
				if (pt.startsWith("\\u") && pt.length() == 6) //$NON-NLS-1$
					pt = Character.valueOf((char)Integer.parseInt(pt.substring(2), 16)) + ""; //$NON-NLS-1$
				
				buf.insert(0, pt);
				// Jumps to the opening quote; the loop's decrement then moves past it.
				pIdx = pattern.lastIndexOf('\'', pIdx - 1);
				break;
			case ',':
				if (oIdx >= 0)
					buf.insert(0, pattern.charAt(pIdx));
				break;
			default:
				buf.insert(0, pattern.charAt(pIdx));
			}
		}
		
		return buf.toString();
	}
	
	/**
	 * Fraction digits are filled left to right, and output stops as soon as the input is used up,
	 * so pattern "99" with input "5" gives "5".
	 */
	private String formatFraction(String pattern, String orig) {
		StringBuffer buf = new StringBuffer();

		int pIdx, oIdx;
		oIdx = 0;
		
		for (pIdx = 0; pIdx < pattern.length(); pIdx++) {
			if (oIdx >= orig.length())
				break;
			
			switch (pattern.charAt(pIdx)) {
			case '9':
			case 'z':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isDigit(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}
				break;
			case 'Z':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isDigit(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}
				break;
			case '\'':
				String pt = pattern.substring(pIdx + 1, pattern.indexOf('\'', pIdx + 1));
				
				if (pt.startsWith("\\u") && pt.length() == 6) //$NON-NLS-1$
					pt = Character.valueOf((char)Integer.parseInt(pt.substring(2), 16)) + ""; //$NON-NLS-1$
				
				buf.append(pt);
				pIdx = pattern.indexOf('\'', pIdx + 1);
				break;
			default:
				buf.append(pattern.charAt(pIdx));
			}
		}
		
		return buf.toString();
	}

	/**
	 * Mask "999-9999" with input "5551234" gives "555-1234", but with input "555" the loop stops
	 * before the dash and gives "555".
	 */
	private String applyMask(String mask, String orig) {
		StringBuffer buf = new StringBuffer();

		int mIdx, oIdx;
		oIdx = 0;
		
		for (mIdx = 0; mIdx < mask.length(); mIdx++) {
			if (oIdx >= orig.length())
				break;
			
			switch (mask.charAt(mIdx)) {
			case '0':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isLetterOrDigit(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}
				break;
			case '9':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isDigit(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}				
				break;
			case 'A':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isLetter(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}
				break;
			case 'O':
				for (; oIdx < orig.length(); oIdx++) {
					if (Character.isLetterOrDigit(orig.charAt(oIdx))) {
						buf.append(orig.charAt(oIdx++));
						break;
					}
				}				
				break;
			// Both '?' and 'X' copy the next character whatever it is.
			case '?':
				buf.append(orig.charAt(oIdx++));
				break;
			case 'X':
				if (oIdx < orig.length())
					buf.append(orig.charAt(oIdx++));
				break;
			default:
				buf.append(mask.charAt(mIdx));
			}
		}
		
		return buf.toString();
	}

}
