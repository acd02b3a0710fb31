package com.solvalio.pdf.annotations.impl;

/** An annotation drawn with a border: the components measure hits on its lines with the width. */
public interface BorderedAnnotation {

	/** The border's width in page units. */
	double getBorderWidth();
}
