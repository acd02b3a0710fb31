/*
 * Single-method contract returning a label string for the implementing object.
 */
package com.solvalio.ooxml;

public interface NameHolder {

	public String getLabel();
	
}
