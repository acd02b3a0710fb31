/*
 * A text shape as a node: getFont yields a Transform, getRun the text content and getStyle the
 * shape properties.
 */
package com.solvalio.j.model;

import com.solvalio.drawing.model.ShapeProperties;
import com.solvalio.drawing.model.TextContent;
import com.solvalio.drawing.model.Transform;
import com.solvalio.ooxml.parts.DocumentPart;

public interface TextNode extends Node2 {
	Transform getFont();
	TextContent getRun();

	@Override
	DocumentPart getOwner();

	ShapeProperties getStyle();
}
