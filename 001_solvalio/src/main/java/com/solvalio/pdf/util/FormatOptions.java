package com.solvalio.pdf.util;

/**
 * FormatOptions represents an object holding information how to format an object.
 */
public class FormatOptions {

	/**
	 * Defaults are an empty prefix, suffix and separator, with numbering and formatting enabled.
	 * Setters store whatever they are given, including null.
	 */
	private String prefix = ""; //$NON-NLS-1$
	private String suffix = ""; //$NON-NLS-1$
	private boolean isNumbered = true;
	private String separator = ""; //$NON-NLS-1$
	private boolean isEnabled = true;

	/**
	 * String that should be prepended to the formatted string
	 * 
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Prepends a string to the formatted string
	 * 
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * String that should be appended to the formatted string
	 * 
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * Appends a string to the formatted string
	 * 
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * String that should be appended to the last formatted string
	 * 
	 * @return The separator
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * Set the separator that should be appended
	 * 
	 * @param separator the separator to set
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * Returns true if formatting should be performed
	 * 
	 * @return the isEnabled
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Set to true to perform formatting
	 * 
	 * @param isEnabled the isEnabled to set
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Set to true if the numbered format should be used
	 * 
	 * @param isNumbered
	 */
	public void setNumbered(boolean isNumbered) {
		this.isNumbered = isNumbered;
	}

	/**
	 * Check if the numbered format is used
	 * 
	 * @return the numbered format
	 */
	public boolean isNumbered() {
		return isNumbered;
	}
}
