/*
 * Shared parsing for RDF container types. parse builds an ItemList, has the subclass's forEachItem
 * visit each item node, and parses every visited node with the one item type. Subclasses choose
 * only how item nodes are found and what the type is named.
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.b.XmpType;
import com.solvalio.cb.h.c.d.ItemList;
import com.solvalio.cb.h.c.d.XmpValue;

import java.util.List;

import org.w3c.dom.Node;

public abstract class ArrayType extends XmpType {
	protected XmpType itemType;

	protected ArrayType(XmpType itemType, String arrayTypeName) {
		super(arrayTypeName);
		this.itemType = itemType;
	}
	
	@Override
	public XmpValue parse(Node n, final TypeRegistry registry) throws XmpType.ParseException, XmpReader.ParseException {
		final ItemList list = new ItemList();		
		final List<XmpValue> items = list.getItems();
		// Items are added in visit order, and the registry is passed down so item types can
		// resolve nested types. An exception from any item ends the parse without returning a
		// list.
		this.forEachItem(n, new NodeVisitor() {
			@Override
			public void visit(Node n) throws XmpType.ParseException, XmpReader.ParseException {
				XmpValue value = itemType.parse(n, registry);
				items.add(value);
			}
		});
		
		return list;
	}

	protected abstract void forEachItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException;
}
