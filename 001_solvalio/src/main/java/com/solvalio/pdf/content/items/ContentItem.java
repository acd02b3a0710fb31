package com.solvalio.pdf.content.items;

/**
 * A marking that encloses page content (BMC or BDC): its tag.
 */
public interface ContentItem {
	/**
	 * The tag is the name operand that comes before BMC or BDC.
	 */
	String getTag();
}
