package com.solvalio.pdf.content.items;

import com.solvalio.pdf.objects.PdfObject;

/**
 * A marking with properties (BDC): the properties dictionary or its resource name.
 */
public interface MarkedContentItem extends ContentItem {
	/**
	 * A name here refers to an entry in the resources' Properties dictionary.
	 */
	PdfObject getProperties();
}
