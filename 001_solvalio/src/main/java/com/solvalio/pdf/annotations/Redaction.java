package com.solvalio.pdf.annotations;

import java.awt.Color;

/**
 * A Redact annotation: marks an area whose content is removed when the redaction is applied.
 */
public interface Redaction extends Annotation {

	/** The colour the area is filled with once redacted (/IC). */
	Color getFillColor();
}
