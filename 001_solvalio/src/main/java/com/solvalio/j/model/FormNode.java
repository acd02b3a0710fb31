/*
 * Exposes a group shape as a node in the page tree.
 */
package com.solvalio.j.model;

import com.solvalio.drawing.model.GroupShape;

public interface FormNode extends Node2 {
	GroupShape getForm();
}
