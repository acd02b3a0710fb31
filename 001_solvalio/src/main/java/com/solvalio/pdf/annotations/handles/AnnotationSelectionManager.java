package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.IAnnotationManager;
import com.solvalio.pdf.annotations.comments.TextEditComponent;

import java.util.List;

/**
 * An annotation selection that a side pane can lock while it drives the selection itself.
 */
public interface AnnotationSelectionManager extends IAnnotationManager {
	/**
	 * While locked, selecting a component leaves the keyboard focus where it is; clearing the
	 * selection (a click on the page) unlocks it.
	 */
	void setSelectionLocked(boolean locked);

	void removeSelectionListener(IAnnotSelectionListener listener);

	/** The selected components that edit an annotation's text, in the order they were selected. */
	List<TextEditComponent> getTextComponents();
}
