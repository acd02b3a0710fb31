/*
 * Alt array of a single item type, named "alt " plus that type's name; RdfUtil.forEachAltItem
 * hands each item node to ArrayType's parsing.
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.XmpType;

import org.w3c.dom.Node;

public class AltType extends ArrayType {
	public AltType(XmpType itemType) {
		super(itemType, "alt " + itemType.getName());
	}

	@Override
	protected void forEachItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		RdfUtil.forEachAltItem(n, visitor);
	}
}
