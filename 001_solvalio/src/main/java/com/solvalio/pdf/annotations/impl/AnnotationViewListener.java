package com.solvalio.pdf.annotations.impl;

import java.awt.event.MouseMotionListener;

/** The view of an annotation on its page that follows the mouse while a drag moves or edits it. */
public interface AnnotationViewListener extends MouseMotionListener {
}
