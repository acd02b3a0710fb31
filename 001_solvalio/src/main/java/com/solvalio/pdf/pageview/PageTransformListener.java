/*
 * Callbacks a page component fires after its scale or rotation changes, passing the recomputed
 * page transform.
 */
package com.solvalio.pdf.pageview;

import java.awt.geom.AffineTransform;

public interface PageTransformListener {
	/**
	 * The angle arrives in radians, including the page's own rotation.
	 */
	public void onRotate(double dblAngle, AffineTransform at );
	public void onScale(double dblFactor, AffineTransform at );
}
