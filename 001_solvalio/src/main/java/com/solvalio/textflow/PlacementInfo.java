/*
 * Plain holder for a placement's bounds and two flags, with no logic.
 */
package com.solvalio.textflow;

import java.awt.geom.Rectangle2D;

public class PlacementInfo {

	public boolean atTop;

	public boolean allowSplit;

	public Rectangle2D bounds;
}
