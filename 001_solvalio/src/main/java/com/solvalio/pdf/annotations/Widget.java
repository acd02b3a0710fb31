package com.solvalio.pdf.annotations;

import java.awt.Color;

import com.solvalio.pdf.PDFException;

/**
 * A Widget annotation: the visible part of a form field on a page.
 */
public interface Widget extends Annotation {

	/** Called when the field's value changed, so the widget updates its appearance. */
	void fieldValueChanged() throws PDFException;

	/**
	 * Shows or hides only the on-screen component; the annotation's own flags change through
	 * setHidden and setNoView.
	 */
	void setComponentVisible(boolean visible);

	void setHidden(boolean hidden);

	void setPrintable(boolean printable);

	void setLocked(boolean locked);

	/** The colour the widget draws the field value in. */
	void setTextColor(Color color);

	void setNoView(boolean noView);

	/** Draws the widget with (or without) the viewer's field highlight. */
	void setWidgetHighlight(boolean highlight);
}
