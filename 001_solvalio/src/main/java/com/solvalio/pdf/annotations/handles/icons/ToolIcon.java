/*
 * A vector icon with a size and a fill color that draws itself onto IconGraphics.
 */
package com.solvalio.pdf.annotations.handles.icons;

import com.solvalio.pdf.util.IconGraphics;

import java.awt.Color;

public interface ToolIcon {
	void draw(IconGraphics g2d);
	
	void setColor(Color color);
	
	public double getWidth();
	
	public double getHeight();
}
