/*
 * Bag array of a single item type, named "bag " plus that type's name; RdfUtil.forEachBagItem
 * hands each item node to ArrayType's parsing.
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.XmpType;

import org.w3c.dom.Node;

public class BagType extends ArrayType {
	public BagType(XmpType itemType) {
		super(itemType, "bag " + itemType.getName());
	}

	@Override
	protected void forEachItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		RdfUtil.forEachBagItem(n, visitor);
	}
}
