/*
 * Six primitive double getters: four edges plus width and height.
 */
package com.solvalio.ooxml;

public interface ColorAdjustments {
	
	public double getLeft();
	public double getRight();
	public double getHeight();
	public double getWidth();
	public double getTop();
	public double getBottom();

}
