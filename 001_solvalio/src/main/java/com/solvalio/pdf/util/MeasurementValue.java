package com.solvalio.pdf.util;

/**
 * One number format of a measure dictionary (PDF number format dictionary): the unit label, the
 * conversion factor from the previous unit, the format code ("D" decimal, "F" fraction), the
 * precision or denominator, and the texts put before the label and after the value.
 */
public class MeasurementValue {
	public final String unit;
	public final double conversion;
	public final String format;
	public final int precision;
	public final String labelPrefix;
	public final String suffix;

	/**
	 * Nothing is checked here. Null texts and any precision are kept exactly as given.
	 */
	public MeasurementValue(String unit, double conversion, String format, int precision, String labelPrefix, String suffix) {
		this.unit = unit;
		this.conversion = conversion;
		this.format = format;
		this.precision = precision;
		this.labelPrefix = labelPrefix;
		this.suffix = suffix;
	}
}
