/*
 * Primitive int start and end, plus a boxed Double scale that permits null.
 */
package com.solvalio.ooxml;

public interface NumericValue {

	public int getStart();

	public int getEnd();

	public Double getScale();

}
