package com.solvalio.pdf.form.acroform;

/**
 * Reads XFA measurements ("12.5mm", "1in", "30pt", "2cm"; no unit means inches) as points.
 */
class NumberParser {

	/** The measurement in points; 0 for null, empty or unreadable text. */
	static double parseDouble(String measurement) {
		if (measurement == null)
			return 0;
		String s = measurement.trim();
		// The number is the leading run of digits, signs and points, so "12.5mm" gives 12.5 with
		// unit "mm"; text without a number gives 0.
		int end = 0;
		while (end < s.length() && (Character.isDigit(s.charAt(end)) || "+-.".indexOf(s.charAt(end)) >= 0))
			end++;
		double value;
		try {
			value = Double.parseDouble(s.substring(0, end));
		} catch (NumberFormatException e) {
			return 0;
		}
		String unit = s.substring(end).trim();
		// Any unit not named here, "in" included, counts as inches; "12.5mm" is 12.5 * 72 / 25.4,
		// about 35.43 pt.
		if (unit.equals("mm"))
			return value * 72 / 25.4;
		if (unit.equals("cm"))
			return value * 72 / 2.54;
		if (unit.equals("pt"))
			return value;
		if (unit.equals("mp"))
			return value / 1000;
		return value * 72;
	}
}
