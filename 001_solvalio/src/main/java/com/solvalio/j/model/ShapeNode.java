/*
 * Exposes a single drawing shape as a node in the page tree.
 */
package com.solvalio.j.model;

import com.solvalio.drawing.model.Shape;

public interface ShapeNode extends Node2 {
	Shape getShape();
}
