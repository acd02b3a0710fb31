package com.solvalio.pdfViewer.page;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.LayerManager;

/**
 * The visibility of content marked with an optional-content group or membership dictionary.
 */
public class LayerVisibilityState
{
	private final PdfDictionary optionalContent;
	private final LayerManager layers;

	public LayerVisibilityState(PdfDictionary optionalContent, LayerManager layers)
	{
		this.optionalContent = optionalContent;
		this.layers = layers;
	}

	public boolean isVisibleOnDisplay()
	{
		return isVisible(false);
	}

	public boolean isVisibleOnOutput()
	{
		return isVisible(true);
	}

	/**
	 * A dictionary that cannot be read counts as visible.
	 */
	private boolean isVisible(boolean output)
	{
		try {
			return layers.isVisible(optionalContent, output);
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return true;
		}
	}
}
