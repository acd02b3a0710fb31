package com.solvalio.preflight.validation.content;

import com.solvalio.pdf.annot.PageContext;
import com.solvalio.pdf.content.operators.processing.ContentProcessor;

/**
 * Something painted in the content of a tiling pattern, with the graphics state it is painted in.
 */
public interface PatternContentNode extends PageContext {
	/**
	 * The content walk as it stood at the painting: its graphics state is the one painted with.
	 */
	ContentProcessor getContentProcessor();
}
