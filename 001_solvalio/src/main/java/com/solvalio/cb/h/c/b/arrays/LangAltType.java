/*
 * Language-alternative array that walks its items with RdfUtil.forEachAltItem, as AltType does.
 * Its item type is whatever the given map holds under "Text", and its name is the fixed "Lang
 * Alt".
 */
package com.solvalio.cb.h.c.b.arrays;

import com.solvalio.cb.h.c.RdfUtil;
import com.solvalio.cb.h.c.XmpReader;
import com.solvalio.cb.h.c.b.TypeRegistry;
import com.solvalio.cb.h.c.b.XmpType;

import java.util.Map;

import org.w3c.dom.Node;

public class LangAltType extends ArrayType {
	public LangAltType(Map<String, XmpType> typeRegistry) throws TypeRegistry.ParseException {
		super(typeRegistry.get("Text"), "Lang Alt");
	}

	@Override
	protected void forEachItem(Node n, NodeVisitor visitor) throws XmpType.ParseException, XmpReader.ParseException {
		RdfUtil.forEachAltItem(n, visitor);
	}
}
