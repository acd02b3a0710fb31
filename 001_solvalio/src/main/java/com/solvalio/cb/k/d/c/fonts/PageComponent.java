package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.cb.conversion.PreflightException;
import com.solvalio.preflight.model.checks.FontUsage;

/**
 * A step of a conversion that works on each font usage of the pages (not the content-model
 * component of com.solvalio.pdf.content.model).
 */
public interface PageComponent {
	/**
	 * Called for each font usage of the pages; a failure is reported as a PreflightException.
	 */
	void process(FontUsage fu) throws PreflightException;
}
