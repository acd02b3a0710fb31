/*
 * Callback for receiving batches of annotation handles as they are added or removed.
 */
package com.solvalio.pdf.annotations.handles;

import java.util.Vector;

public interface HandleListener {
	void onHandlesAdded(Vector<AnnotationComponent2> handles);
	void onHandlesRemoved(Vector<AnnotationComponent2> handles);
}
