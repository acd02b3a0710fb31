package com.solvalio.pdf.annotations.handles;

import com.solvalio.pdf.annotations.IAnnotSelectionListener;
import com.solvalio.pdf.annotations.IAnnotationManager;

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
}
