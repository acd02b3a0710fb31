/*
 * Base of every page-tree node: visitor dispatch plus owning document part.
 */
package com.solvalio.j.model;

import com.solvalio.ooxml.parts.DocumentPart;
import com.solvalio.pdf.PDFException;

public interface Node2 {
	void accept(NodeVisitor visitor) throws PDFException;
	
	DocumentPart getOwner();
}
