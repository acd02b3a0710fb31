package com.solvalio.pdf;

import java.awt.Graphics2D;

/**
 * A watermark drawn over pages when they are shown, printed or rendered to an image.
 */
public interface IWatermark {

	/**
	 * @param g the page graphics, in page coordinates with the origin at the top left
	 * @param mode 0 rendering to an image or screen, 1 printing, 2 screen painting
	 * @param pageIndex zero-based page index
	 * @param width the page width
	 * @param height the page height
	 */
	void drawWatermark(Graphics2D g, int mode, int pageIndex, int width, int height);
}
