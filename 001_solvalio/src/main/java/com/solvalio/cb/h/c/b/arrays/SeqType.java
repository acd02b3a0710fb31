/*
 * Seq array of a single item type, named "seq " plus that type's name; RdfUtil.forEachSeqItem
 * hands each item node to ArrayType's parsing.
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.XmpType;

import org.w3c.dom.Node;

public class SeqType extends ArrayType {
	public SeqType(XmpType itemType) {
		super(itemType, "seq " + itemType.getName());
	}

	@Override
	protected void forEachItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		RdfUtil.forEachSeqItem(n, visitor);
	}
}
