package com.solvalio.preflight.validation.content;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;

/**
 * Something painted in the soft mask group of an ExtGState, with the graphics state it is painted in.
 */
public interface ExtGStateContentNode extends PageContext {
	/**
	 * The content walk as it stood at the painting: its graphics state is the one painted with.
	 */
	ContentProcessor getContentProcessor();
}
