package com.solvalio.pdf.annotations.comments;

import java.util.Locale;

/**
 * What a text document needs to know of the field or annotation that edits it: the locale its values
 * are formatted in and how it is turned on the page and in the view.
 */
public interface XfaContext {

	/** @return the locale that formatted values are written in */
	Locale getLocale();

	/** @return the rotation of the view, in degrees */
	int getViewRotation();

	/** @return the rotation of the text box itself, in degrees */
	int getRotation();
}
