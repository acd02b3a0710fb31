/*
 * Callback that array types use to receive each item node of an RDF container.
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.XmpType;

import org.w3c.dom.Node;

public interface NodeVisitor {
	void visit(Node n) throws XmpType.ParseException, XmpReader.ParseException;
}
