package com.solvalio.cb.preflight;

import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.geom.AffineTransform;

public class PageTransforms {

	/**
	 * From the text space of the text the state shows next to its user space: the text matrix.
	 * The glyph outlines a shown string gives are in that text space, with the font size,
	 * horizontal scaling and rise already in them.
	 */
	public static AffineTransform buildTransform(ElementState elementState) {
		AffineTransform transformToSpace;

		transformToSpace= new AffineTransform(elementState.textState.getTextMatrix());		
		return transformToSpace;
	}

	public static AffineTransform getTextTransform(ElementState state) {
		return buildTransform(state);
	}

	public static AffineTransform forContext(ElementState state) {
		return buildTransform(state);
	}

}
