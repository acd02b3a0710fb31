package com.solvalio.conversion.data.fill.types;

import com.solvalio.conversion.data.fill.Fill;

/**
 * No fill: set explicitly, so that a fill the element would take from elsewhere is not drawn.
 */
public class ExcludedFill implements Fill {
	/**
	 * One shared instance; RunProperties matches by type, so another instance would work the same.
	 */
	public static final ExcludedFill INSTANCE = new ExcludedFill();
}
