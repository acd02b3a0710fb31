package com.solvalio.cb.preflight;

import com.solvalio.pdf.content.operators.state.ElementState;

import java.awt.geom.AffineTransform;

public class PageTransforms {

	public static AffineTransform buildTransform(ElementState elementState) {
		AffineTransform transformToSpace;

		transformToSpace= new AffineTransform(elementState.geometry.getTransform());		
		double[] translate = elementState.geometry.getOffset();
		// Translations compose after the element transform, so offset and height are in the
		// element's own units.
		transformToSpace.translate(translate[0], translate[1]);
		transformToSpace.translate(0.0d, elementState.geometry.height);
		return transformToSpace;
	}

}
