/*
 * Exposes primary and secondary category, value and series axes as NameProvider objects.
 */
package com.solvalio.ooxml;

public interface ChartAxes {

	NameProvider getPrimaryCategoryAxis();
	NameProvider getPrimaryValueAxis();
	NameProvider getPrimarySeriesAxis();
	NameProvider getSecondaryCategoryAxis();
	NameProvider getSecondaryValueAxis();
	NameProvider getSecondarySeriesAxis();
	
	/**
	 * Two primitive flags that are always present, unlike the axis getters.
	 */
	boolean isFilled();
	boolean isReversed();
	
}
