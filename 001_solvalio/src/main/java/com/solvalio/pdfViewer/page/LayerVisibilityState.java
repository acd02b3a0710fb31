package com.solvalio.pdfViewer.page;

import com.solvalio.logging.ErrorLogger;
import com.solvalio.pdf.Layer;
import com.solvalio.pdf.PDFException;
import com.solvalio.pdf.objects.PdfArray;
import com.solvalio.pdf.objects.PdfObject;
import com.solvalio.pdf.util.OptionalContentGroup;
import com.solvalio.pdf.objects.PdfDictionary;
import com.solvalio.pdf.resources.cache.LayerManager;

/**
 * The visibility of content marked with an optional-content group or membership dictionary.
 */
public class LayerVisibilityState
{
	/**
	 * Exactly one of optionalContent (with layers) and layer is set by the constructors.
	 */
	private final PdfDictionary optionalContent;
	private final LayerManager layers;
	private final Layer layer;

	public LayerVisibilityState(PdfDictionary optionalContent, LayerManager layers)
	{
		this.optionalContent = optionalContent;
		this.layers = layers;
		this.layer = null;
	}

	/**
	 * The visibility of content that belongs to one layer.
	 */
	public LayerVisibilityState(Layer layer)
	{
		this.optionalContent = null;
		this.layers = null;
		this.layer = layer;
	}

	/**
	 * The optional content entry (/OC) that gives content this visibility: the membership
	 * dictionary, or the reference of the one layer's group; null for a layer of another kind.
	 */
	public com.solvalio.pdf.objects.PdfObject getOptionalContent()
	{
		if (optionalContent != null) {
			return optionalContent;
		}
		// Only an OptionalContentGroup has a reference to give.
		return layer instanceof com.solvalio.pdf.util.OptionalContentGroup ? ((com.solvalio.pdf.util.OptionalContentGroup) layer).getReference() : null;
	}

	/** @return true when the content belongs to the group (alone or with others) */
	public boolean contains(OptionalContentGroup group)
	{
		if (layer != null) {
			// Identity: only the same Layer object matches.
			return layer == group;
		}
		try {
			PdfArray groups = groups();
			for (int i = 0; i < groups.size(); i++) {
				PdfObject g = groups.getRaw(i);
				// An equal reference or the same resolved object matches, so direct and indirect
				// entries both count.
				if (g.equals(group.getReference()) || g.resolve() == group.getReference().resolve()) {
					return true;
				}
			}
		} catch (PDFException e) {
			ErrorLogger.log(e);
		}
		return false;
	}

	/** @return true when the visibility also depends on other groups than one */
	public boolean hasOtherLayers()
	{
		try {
			// A single-layer state never has other layers. A read error also gives false.
			return layer == null && groups().size() > 1;
		} catch (PDFException e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/** @return the groups the content belongs to: the group, or the groups of a membership dictionary */
	private PdfArray groups() throws PDFException
	{
		PdfArray list = new PdfArray();
		PdfObject type = optionalContent.get("Type");
		// A membership dictionary lists its groups in OCGs, as an array or a single group. Any
		// other dictionary is a group itself.
		if (type != null && type.isName("OCMD")) {
			PdfObject ocgs = optionalContent.getDirect("OCGs");
			if (ocgs != null && ocgs.resolve() instanceof PdfArray) {
				// This is the document's own array, not a copy.
				return (PdfArray) ocgs.resolve();
			}
			if (ocgs != null) {
				list.add(ocgs);
			}
		} else {
			// An indirect group is listed by its reference so contains can match it by reference.
			list.add(optionalContent.getReference() != null ? optionalContent.getReference() : optionalContent);
		}
		return list;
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
		if (layer != null) {
			return layer.isVisible();
		}
		try {
			return layers.isVisible(optionalContent, output);
		} catch (PDFException e) {
			ErrorLogger.log(e);
			// The error is logged and the content counts as visible.
			return true;
		}
	}

	/**
	 * @return the one layer among the candidates that the content belongs to, or null when it belongs to
	 *         several layers or to none of them
	 */
	public Layer getLayer(java.util.List<?> candidates)
	{
		if (layer != null) {
			return layer;
		}
		// Content that depends on several groups names no single layer.
		if (hasOtherLayers()) {
			return null;
		}
		for (Object candidate : candidates) {
			if (candidate instanceof OptionalContentGroup && contains((OptionalContentGroup) candidate)) {
				return (Layer) candidate;
			}
		}
		return null;
	}
}
