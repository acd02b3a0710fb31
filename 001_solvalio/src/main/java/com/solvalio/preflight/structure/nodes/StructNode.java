package com.solvalio.preflight.structure.nodes;

import com.solvalio.pdf.PDFException;

import java.util.List;

/**
 * A structure element seen by the part it plays in the nesting of its parent.
 */
public interface StructNode {
	/**
	 * The children, each seen by the part it plays in the nesting of this node.
	 */
	List<StructNode> getChildren() throws PDFException;
}
