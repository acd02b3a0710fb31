/*
 * Dimensions struct: fields w and h resolve to the type named Real, and unit resolves to Text. The
 * static map is filled once, when the class loads.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class DimensionsStruct extends StructType {
	private static Map<String, String> dimensionsTypes = new HashMap<String, String>();
	static {
		dimensionsTypes.put("w", "Real");
		dimensionsTypes.put("h", "Real");
		dimensionsTypes.put("unit", "Text");
	}
	public DimensionsStruct() {
		super("http://ns.adobe.com/xap/1.0/sType/Dimensions#", "Dimensions", dimensionsTypes);
	}
}
