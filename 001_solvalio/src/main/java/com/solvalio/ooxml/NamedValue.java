/*
 * Pairs a title string with a primitive long length value.
 */
package com.solvalio.ooxml;

public interface NamedValue {

	public String getTitle();

	public long getLength();

}
