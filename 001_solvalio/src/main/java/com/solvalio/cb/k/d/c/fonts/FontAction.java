package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.preflight.model.checks.FontUsage;

/**
 * An action that is applied to a font usage.
 */
public interface FontAction {

	/**
	 * Called once per font usage.
	 */
	public void apply(FontUsage fontUsage);
}
