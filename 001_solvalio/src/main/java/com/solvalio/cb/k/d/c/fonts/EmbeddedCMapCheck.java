package com.solvalio.cb.k.d.c.fonts;

import com.solvalio.pdfViewer.font.FontProgram;
import com.solvalio.pdfViewer.font.cmap.CMapSource;
import com.solvalio.pdfViewer.font.cmap.EmbeddedCMapSource;

/**
 * Holds the CMap only when the font program takes its CMap from an embedded source; otherwise it
 * stays null.
 */
public class EmbeddedCMapCheck {
	private com.solvalio.pdfViewer.font.cmap.CMap cmap;
	
	public EmbeddedCMapCheck (com.solvalio.pdfViewer.font.TrueTypeFont font) {
		FontProgram fontType = font.getFontProgram();
		
		if (fontType instanceof com.solvalio.pdfViewer.font.CMapFontProgram) {
			CMapSource cmapSource = ((com.solvalio.pdfViewer.font.CMapFontProgram)fontType).getCMapSource();
			if (cmapSource instanceof EmbeddedCMapSource) {
				cmap = ((EmbeddedCMapSource)cmapSource).getCMap();
			}
		}
	}
	
	/**
	 * False whenever no embedded CMap source was found.
	 */
	public boolean isEmbedded () {
		if (cmap != null && cmap.isEmbedded())
			return true;
		else
			return false;
	}
}
