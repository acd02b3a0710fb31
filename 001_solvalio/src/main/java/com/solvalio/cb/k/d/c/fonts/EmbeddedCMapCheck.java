package com.solvalio.cb.k.d.c.fonts;


/**
 * Whether the embedded TrueType program of a font has a (3,1) Microsoft Unicode cmap subtable.
 */
public class EmbeddedCMapCheck {
	private boolean cmap;
	
	public EmbeddedCMapCheck (com.solvalio.pdfViewer.fonts.TrueTypeFont font) {
		cmap = font.hasWindowsUnicodeCmap();
	}
	
	/**
	 * False where the font has no embedded program or its cmap table has no such subtable.
	 */
	public boolean isEmbedded () {
		if (cmap)
			return true;
		else
			return false;
	}
}
