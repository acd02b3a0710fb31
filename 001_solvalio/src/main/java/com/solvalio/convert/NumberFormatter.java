package com.solvalio.convert;

import java.util.Calendar;

public class NumberFormatter {

	private static int[] romanValues = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static String[] romanSymbols = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

	public static String toRoman(int value) {
		// Valid range is 1 to 3999; anything outside it throws.
		if (value < 1)
			throw new NumberFormatException("Value of RomanNumeral must be positive.");
		if (value > 3999)
			throw new NumberFormatException("Value of RomanNumeral must be 3999 or less.");

		StringBuffer buf = new StringBuffer();

		// Greedy: the largest value is taken as often as it fits, e.g. 1994 gives M, CM, XC, IV,
		// which is MCMXCIV.
		for (int i = 0; i < romanValues.length; i++) {
			while (value >= romanValues[i]) {
				buf.append(romanSymbols[i]);
				value -= romanValues[i];
			}
		}
		return buf.toString();
	}

	/**
	 * Spreadsheet-style bijective base 26 with 1 = A: 26 gives Z, 27 gives AA, 703 gives AAA.
	 * Values below 1 give odd characters.
	 */
	public static String toColumnLetters(int value) {
		String str = "";
		// Shifts to 0-based; subtracting 1 after each division stops A acting as a zero digit,
		// e.g. 28 gives 27, then 27 % 26 = 1 (B) and 27 / 26 - 1 = 0 (A), so AB.
		value--;
		do {
			int digit = value % 26;
			str = (char) (digit + 65) + str;
			value = (value / 26) - 1;
		} while (value >= 0);
		return str;
	}

	/**
	 * Returns the format code for the specified character:
	 * 'R' = 1 (upper roman), 'r' = 2 (lower roman), 'A' = 3 (upper letters),
	 * 'a' = 4 (lower letters). Any other character returns 0 (decimal).
	 */
	public static int formatCodeValue(char c) {
		switch (c) {
		case 'A':
			return 3;
		case 'R':
			return 1;
		case 'a':
			return 4;
		case 'r':
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * Returns the formatted number
	 * @param formatCode a code as returned by {@link #formatCodeValue(char)}
	 * @param number the number to format.
	 * @return formatted number according to the formatCode.
	 */
	public static String formatNumber(int formatCode, int number) {
		// Unknown codes fall back to plain decimal. Roman codes throw outside 1 to 3999.
		switch (formatCode) {
		case 1:
			return toRoman(number);
		case 2:
			return toRoman(number).toLowerCase();
		case 3:
			return toColumnLetters(number);
		case 4:
			return toColumnLetters(number).toLowerCase();
		case 0:
		default:
			StringBuffer sb = new StringBuffer();
			sb.append(number);
			return sb.toString();
		}
	}

	/**
	 * Fills the pattern with the current date and time. result receives the values while pattern
	 * has each matched token removed, so a shorter token such as "d" is only replaced if it still
	 * occurs by itself.
	 */
	public static String formatDatePattern(String pattern, boolean hasAmPm) {

		String result;

		// Local time zone and current moment; two calls can differ.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND, 0);

		// daysOfWeek
		result = pattern.replace("dddd", "\u0001");
		pattern = pattern.replace("dddd", "");
		result = result.replace("ddd", "\u0002");
		pattern = pattern.replace("ddd", "");

		// days of month
		result = result.replace("dd", twoDigits(cal.get(Calendar.DAY_OF_MONTH)));
		pattern = pattern.replace("dd", "");
		if (pattern.contains("d"))
			result = result.replace("d", Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));

		//MonthNumbers
		if (hasAmPm) {
			result = result.replace("MMMM", monthName(cal.get(Calendar.MONTH)));
			pattern = pattern.replace("MMMM", "");

			result = result.replace("MMM", monthName(cal.get(Calendar.MONTH)).substring(0, 3));
			pattern = pattern.replace("MMM", "");

			//2 digit month and 1 digit month
			result = result.replace("MM", twoDigits(cal.get(Calendar.MONTH) + 1));
			pattern = pattern.replace("MM", "");

			if (pattern.contains("M"))
				result = result.replace("M", Integer.toString(cal.get(Calendar.MONTH) + 1));
		} else {
			result = result.replace("mmmm", monthName(cal.get(Calendar.MONTH)));
			pattern = pattern.replace("mmmm", "");

			result = result.replace("mmm", monthName(cal.get(Calendar.MONTH)).substring(0, 3));
			pattern = pattern.replace("mmm", "");

			//2 digit month and 1 digit month
			result = result.replace("mm", twoDigits(cal.get(Calendar.MONTH) + 1));
			pattern = pattern.replace("mm", "");

			if (pattern.contains("m"))
				result = result.replace("m", Integer.toString(cal.get(Calendar.MONTH) + 1));
		}

		// years
		result = result.replace("yyyy", Integer.toString(cal.get(Calendar.YEAR)));
		// Not zero-padded: the year 2005 gives "5", not "05".
		result = result.replace("yy", Integer.toString(cal.get(Calendar.YEAR) % 100));

		// hours
		result = result.replace("HH", twoDigits(cal.get(Calendar.HOUR_OF_DAY)));
		pattern = pattern.replace("HH", "");

		// Replaced unconditionally, with no check against pattern.
		result = result.replace("H", Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));

		// On the 12-hour clock the value 0 is shown as 12.
		result = result.replace("hh", twoDigits(cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR)));
		pattern = pattern.replace("hh", "");

		if (pattern.contains("h"))
			result = result.replace("h", (cal.get(Calendar.HOUR) == 0) ? Integer.toString(12) : Integer.toString(cal.get(Calendar.HOUR)));

		// minutes
		if (!hasAmPm) {
			result = result.replace("MM", twoDigits(cal.get(Calendar.MINUTE)));
			pattern = pattern.replace("MM", "");

			if (pattern.contains("M"))
				result = result.replace("M", Integer.toString(cal.get(Calendar.MINUTE)));
		} else
			result = result.replace("mm", twoDigits(cal.get(Calendar.MINUTE)));

		// seconds
		result = result.replace("ss", twoDigits(cal.get(Calendar.SECOND)));
		pattern = pattern.replace("ss", "");

		if (pattern.contains("s"))
			result = result.replace("s", Integer.toString(cal.get(Calendar.SECOND)));

		//am/pm
		if (hasAmPm) {
			result = result.replace("am/pm", amPmMarker(cal.get(Calendar.AM_PM)));
		} else {
			result = result.replace("tt", amPmMarker(cal.get(Calendar.AM_PM)).toLowerCase());
			pattern = pattern.replace("tt", "");
			if (pattern.contains("t"))
				result = result.replace("t", amPmMarker(cal.get(Calendar.AM_PM)).toLowerCase().substring(0, 1));
		}

		result = result.replace("\u0001", dayName(cal.get(Calendar.DAY_OF_WEEK)));
		result = result.replace("\u0002", dayName(cal.get(Calendar.DAY_OF_WEEK)).substring(0, 3));

		return result;
	}

	public static String amPmMarker(int value) {
		switch (value) {
		case Calendar.AM:
			return "AM";
		case Calendar.PM:
			return "PM";
		default:
			return "";
		}
	}

	public static String twoDigits(int value) {
		if (value < 10)
			return "0".concat(Integer.toString(value));
		return Integer.toString(value);
	}

	public static String dayName(int value) {
		switch (value) {
		case Calendar.SUNDAY:
			return "Sunday";
		case Calendar.MONDAY:
			return "Monday";
		case Calendar.TUESDAY:
			return "Tuesday";
		case Calendar.WEDNESDAY:
			return "Wednesday";
		case Calendar.THURSDAY:
			return "Thursday";
		case Calendar.FRIDAY:
			return "Friday";
		case Calendar.SATURDAY:
			return "Saturday";
		default:
			return "";
		}
	}

	public static String monthName(int value) {
		switch (value) {
		case Calendar.JANUARY:
			return "January";
		case Calendar.FEBRUARY:
			return "February";
		case Calendar.MARCH:
			return "March";
		case Calendar.APRIL:
			return "April";
		case Calendar.MAY:
			return "May";
		case Calendar.JUNE:
			return "June";
		case Calendar.JULY:
			return "July";
		case Calendar.AUGUST:
			return "August";
		case Calendar.SEPTEMBER:
			return "September";
		case Calendar.OCTOBER:
			return "October";
		case Calendar.NOVEMBER:
			return "November";
		case Calendar.DECEMBER:
			return "December";
		default:
			return "";
		}
	}

	/**
	 * Converts a number to a repeated letter. For example,
	 * 
	 * 1 = A, 2 = B, 27 = AA, 28 = BB, etc
	 * @param value the number.
	 * @return the repeated letter. 
	 */
	public static String repeatedColumnLetter(int value) {
		// Same letter repeated: 27 shifts to 26, giving a count of 2 and the letter A, so "AA".
		// Values below 1 are not checked.
		value--;
		int count = (value / 26) + 1; //how many times to repeat the letter
		char letter = (char) ((value % 26) + 65);

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++)
			sb.append(letter);
		return sb.toString();
	}

}
