package com.solvalio.ooxml;

import com.solvalio.colors.ColorReference;

/**
 * Redeclares ColorReference accessors: the value, a percentage shift, and a color value.
 */
public interface ColorSource extends ColorReference {

	/*
	 * Returns the value associated with this attribute 
	 */
	@Override
	public String getValue();

	/*
	 * Returns the percentage shift for this color
	 */
	@Override
	public float getShift();

	/*
	 * Returns the ColorValue associated with this color
	 */
	@Override
	public ColorValue getColorValue();

}
