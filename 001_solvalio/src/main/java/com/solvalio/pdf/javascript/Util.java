package com.solvalio.pdf.javascript;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The script object "util": formatting of numbers (printf), dates (printd) and masked text (printx).
 */
public class Util extends ScriptableObject {

	private static final long serialVersionUID = 1L;

	/**
	 * English month and day names regardless of the default locale.
	 */
	private static final DateFormatSymbols SYMBOLS = DateFormatSymbols.getInstance(Locale.ENGLISH);

	@Override
	public String getClassName() {
		return "Util";
	}

	/**
	 * util.printf(cFormat, args...): each %[,nDecSep][flags][width][.precision]conv in the format takes the next
	 * argument. conv: d integer, f decimal, s text, x hexadecimal. nDecSep: 0 "1,234.56", 1 "1234.56" (the
	 * default), 2 "1.234,56", 3 "1234,56". flags: + sign, space, 0 zero padding. %% is a percent sign.
	 */
	public static String jsFunction_printf(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		String format = args.length > 0 ? Context.toString(args[0]) : "";
		StringBuilder out = new StringBuilder();
		int argIndex = 1;
		int i = 0;
		while (i < format.length()) {
			char c = format.charAt(i++);
			// A '%' at the very end of the format is copied as it is.
			if (c != '%' || i >= format.length()) {
				out.append(c);
				continue;
			}
			if (format.charAt(i) == '%') {
				out.append('%');
				i++;
				continue;
			}
			int sepStyle = 1;
			// Separator digits 4 to 9 group nothing and use "," as the decimal mark, like 3.
			if (format.charAt(i) == ',' && i + 1 < format.length() && Character.isDigit(format.charAt(i + 1))) {
				sepStyle = format.charAt(i + 1) - '0';
				i += 2;
			}
			boolean plus = false, space = false, zero = false;
			// '#' is accepted and ignored.
			while (i < format.length() && "+ 0#".indexOf(format.charAt(i)) >= 0) {
				char f = format.charAt(i++);
				plus |= f == '+';
				space |= f == ' ';
				zero |= f == '0';
			}
			int width = 0;
			while (i < format.length() && Character.isDigit(format.charAt(i))) {
				width = width * 10 + (format.charAt(i++) - '0');
			}
			int precision = -1;
			if (i < format.length() && format.charAt(i) == '.') {
				i++;
				precision = 0;
				while (i < format.length() && Character.isDigit(format.charAt(i))) {
					precision = precision * 10 + (format.charAt(i++) - '0');
				}
			}
			// A specification cut off before its conversion character ends the output there.
			if (i >= format.length()) {
				break;
			}
			char conv = format.charAt(i++);
			// A missing argument counts as "", which converts to 0 for the numeric conversions.
			Object arg = argIndex < args.length ? args[argIndex++] : "";
			String body;
			boolean negative = false;
			boolean numeric = true;
			switch (conv) {
			case 'd': {
				double v = Context.toNumber(arg);
				negative = v < 0;
				// The cast truncates toward zero; 1234.9 with "%,0d" gives "1,234", and NaN gives
				// 0.
				body = group(Long.toString(Math.abs((long) v)), sepStyle);
				break;
			}
			case 'f': {
				double v = Context.toNumber(arg);
				negative = v < 0;
				// NaN and infinities are printed as text, with only a minus sign for negative
				// infinity.
				if (Double.isNaN(v) || Double.isInfinite(v)) {
					body = Context.toString(Math.abs(v));
					break;
				}
				// BigDecimal.valueOf rounds the decimal text of the double, so 1234.565 with
				// "%,0.2f" gives "1,234.57". Without a precision, six places are used.
				BigDecimal bd = BigDecimal.valueOf(Math.abs(v)).setScale(precision < 0 ? 6 : precision,
						RoundingMode.HALF_UP);
				String plain = bd.toPlainString();
				int dot = plain.indexOf('.');
				String intPart = dot < 0 ? plain : plain.substring(0, dot);
				body = group(intPart, sepStyle);
				if (dot >= 0) {
					// Precision 0 gives no decimal mark at all.
					body += (sepStyle >= 2 ? "," : ".") + plain.substring(dot + 1);
				}
				break;
			}
			case 'x': {
				long v = (long) Context.toNumber(arg);
				// Negative values print in two's complement, -1 giving "ffffffffffffffff", and get
				// no minus sign.
				body = Long.toHexString(v);
				break;
			}
			default:
				numeric = false;
				body = Context.toString(arg);
			}
			// A minus sign always shows; '+' and space apply only to the numeric conversions, not
			// to %s.
			String sign = negative ? "-" : (numeric && plus ? "+" : (numeric && space ? " " : ""));
			int pad = width - sign.length() - body.length();
			StringBuilder field = new StringBuilder();
			// Zero padding goes between the sign and the digits: "%05d" of -42 gives "-0042". A
			// width smaller than the text truncates nothing.
			if (pad > 0 && !(zero && numeric)) {
				for (int p = 0; p < pad; p++) {
					field.append(' ');
				}
			}
			field.append(sign);
			if (pad > 0 && zero && numeric) {
				for (int p = 0; p < pad; p++) {
					field.append('0');
				}
			}
			field.append(body);
			out.append(field);
		}
		return out.toString();
	}

	private static String group(String digits, int sepStyle) {
		if (sepStyle != 0 && sepStyle != 2) {
			return digits;
		}
		char sep = sepStyle == 0 ? ',' : '.';
		StringBuilder sb = new StringBuilder();
		// lead is the size of the first group: "1234567" gives "1,234,567"; when it is 0, "123456"
		// gives "123,456".
		int lead = digits.length() % 3;
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (i - lead) % 3 == 0) {
				sb.append(sep);
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * util.printd(cFormat, oDate): formats a date. Codes: mmmm, mmm, mm, m (month); dddd, ddd, dd, d (day);
	 * yyyy, yy; HH, H (24 h); hh, h (12 h); MM, M (minutes); ss, s; tt, t (am/pm); a backslash quotes the next
	 * character. Other characters are copied.
	 */
	public static String jsFunction_printd(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		String format = args.length > 0 ? Context.toString(args[0]) : "";
		Object d = args.length > 1 ? args[1] : null;
		Date date = d instanceof Date ? (Date) d : (Date) Context.jsToJava(d, Date.class);
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		cal.setTime(date);
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < format.length()) {
			char c = format.charAt(i);
			// A trailing backslash is copied as an ordinary character.
			if (c == '\\' && i + 1 < format.length()) {
				out.append(format.charAt(i + 1));
				i += 2;
				continue;
			}
			int n = 1;
			// n is the length of the run of one code letter; each case caps it and consumes that
			// many, so "mmmmm" gives the full month name followed by the month number.
			while (i + n < format.length() && format.charAt(i + n) == c) {
				n++;
			}
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			switch (c) {
			case 'm':
				n = Math.min(n, 4);
				// MONTH is 0-based, so the name arrays index by it directly and the number is
				// month + 1.
				int month = cal.get(Calendar.MONTH);
				out.append(n == 4 ? SYMBOLS.getMonths()[month]
						: n == 3 ? SYMBOLS.getShortMonths()[month] : pad(month + 1, n));
				break;
			case 'd':
				n = Math.min(n, 4);
				int dow = cal.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK starts at 1 for Sunday, matching the weekday arrays, whose index 0
				// is empty.
				out.append(n == 4 ? SYMBOLS.getWeekdays()[dow]
						: n == 3 ? SYMBOLS.getShortWeekdays()[dow] : pad(cal.get(Calendar.DAY_OF_MONTH), n));
				break;
			case 'y':
				n = n >= 4 ? 4 : 2;
				int year = cal.get(Calendar.YEAR);
				out.append(n == 4 ? pad(year, 4) : pad(year % 100, 2));
				break;
			case 'H':
				n = Math.min(n, 2);
				out.append(pad(hour, n));
				break;
			case 'h':
				n = Math.min(n, 2);
				// Hours 0 and 12 show as 12, and 13 as 1.
				out.append(pad(hour % 12 == 0 ? 12 : hour % 12, n));
				break;
			case 'M':
				n = Math.min(n, 2);
				out.append(pad(cal.get(Calendar.MINUTE), n));
				break;
			case 's':
				n = Math.min(n, 2);
				out.append(pad(cal.get(Calendar.SECOND), n));
				break;
			case 't':
				n = Math.min(n, 2);
				String ampm = hour < 12 ? "am" : "pm";
				out.append(n == 2 ? ampm : ampm.substring(0, 1));
				break;
			default:
				// Other characters are copied one at a time, so a repeated run such as "--" is
				// kept whole.
				n = 1;
				out.append(c);
			}
			i += n;
		}
		return out.toString();
	}

	private static String pad(int value, int digits) {
		String s = Integer.toString(value);
		while (s.length() < digits) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * util.printx(cFormat, cSource): copies the source through a mask. ? any character, X a letter or digit,
	 * A a letter, 9 a digit (source characters that do not fit are skipped), * the rest of the source,
	 * \ quotes the next mask character, &gt; upper case, &lt; lower case, = case as is. Other mask characters
	 * are copied. Output stops where the source runs out.
	 */
	public static String jsFunction_printx(String format, String source) {
		StringBuilder out = new StringBuilder();
		int src = 0;
		// 1 upper case, -1 lower case, 0 as is; the mode lasts for the rest of the mask.
		int caseMode = 0;
		for (int i = 0; i < format.length(); i++) {
			char m = format.charAt(i);
			switch (m) {
			case '>':
				caseMode = 1;
				continue;
			case '<':
				caseMode = -1;
				continue;
			case '=':
				caseMode = 0;
				continue;
			case '\\':
				// A trailing backslash copies nothing.
				if (i + 1 < format.length()) {
					out.append(format.charAt(++i));
				}
				continue;
			case '*':
				// Takes all remaining source, so any later placeholder ends the output.
				while (src < source.length()) {
					out.append(applyCase(source.charAt(src++), caseMode));
				}
				continue;
			case '?':
			case 'X':
			case 'A':
			case '9':
				// Source characters that do not fit the placeholder are skipped.
				while (src < source.length() && !fits(m, source.charAt(src))) {
					src++;
				}
				if (src >= source.length()) {
					// Literal mask characters after the point where the source runs out are
					// dropped: printx("(999) 999", "12") gives "(12".
					return out.toString();
				}
				out.append(applyCase(source.charAt(src++), caseMode));
				continue;
			default:
				out.append(m);
			}
		}
		return out.toString();
	}

	private static boolean fits(char mask, char c) {
		switch (mask) {
		case 'X':
			return Character.isLetterOrDigit(c);
		case 'A':
			return Character.isLetter(c);
		case '9':
			return Character.isDigit(c);
		default:
			return true;
		}
	}

	private static char applyCase(char c, int caseMode) {
		return caseMode > 0 ? Character.toUpperCase(c) : caseMode < 0 ? Character.toLowerCase(c) : c;
	}
}
