package com.solvalio.cb.h.c.d;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an XMP array (Bag, Seq or Alt), in document order.
 */
public class ItemList extends XmpValue {
	/**
	 * Never null; an array without items gives an empty list.
	 */
	private final List<XmpValue> items = new ArrayList<XmpValue>();

	/**
	 * The live list; adding to it adds to the array.
	 */
	public List<XmpValue> getItems() {
		return items;
	}
}
