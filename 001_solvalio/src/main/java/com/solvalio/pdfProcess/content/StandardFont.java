package com.solvalio.pdfProcess.content;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;

/**
 * A font drawn as one of the standard PDF fonts; its name is the PDF base font name.
 */
public class StandardFont extends Font {
	private static final long serialVersionUID = 1L;

	private static final String[] NAMES = { "Courier", "Times-Roman", "Helvetica", "ZapfDingbats", "Symbol" };

	/**
	 * @param index 0 Courier, 1 Times-Roman, 2 Helvetica, 3 ZapfDingbats, 4 Symbol
	 * @param style the AWT style (PLAIN, BOLD, ITALIC)
	 * @param size the size in points
	 */
	public StandardFont(int index, int style, int size) {
		// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		super(NAMES[index], style, size);
	}

	/** @return metrics of the font, unscaled and with fractional widths */
	public FontMetrics getMetrics() {
		// A null transform means identity, so sizes are in points.
		return new PageFontMetrics(this, new FontRenderContext(null, true, true));
	}
}
