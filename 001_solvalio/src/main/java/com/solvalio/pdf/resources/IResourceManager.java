package com.solvalio.pdf.resources;

import com.solvalio.pdf.PDFException;

import java.util.List;

/**
 * The resources of a document: its fonts, images and image placements.
 */
public interface IResourceManager
{
	public List<? extends IFontResource> listFonts();

	public List<? extends IImageResource> listImages();

	/**
	 * Only listing the placements declares PDFException; the font and image lists do not.
	 */
	public List<IImageInstance> listImageInstances() throws PDFException;
}
