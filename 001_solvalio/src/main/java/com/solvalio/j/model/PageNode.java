/*
 * A page in the node tree: its size, child nodes, source page data and page resources.
 */
package com.solvalio.j.model;

import com.solvalio.conversion.data.PageData;
import com.solvalio.drawing.model.PageResources;

import java.awt.Dimension;
import java.util.List;

public interface PageNode extends Node2 {
	Dimension getSize();
	List<Node2> getChildren();
	PageData getPage();
	PageResources getResources();
}
