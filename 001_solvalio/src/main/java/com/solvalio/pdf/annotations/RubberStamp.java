package com.solvalio.pdf.annotations;

/**
 * A rubber stamp (Stamp) annotation.
 */
public interface RubberStamp extends Annotation {

	/** The stamp's icon name (/Name), e.g. "Approved". */
	String getIconName();

	void setOpacity(float opacity);
}
