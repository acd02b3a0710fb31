/*
 * Flash struct in the EXIF namespace: Fired, Function and RedEyeMode resolve to Boolean, and
 * Return and Mode resolve to Text. Each type name is looked up at parse time.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class FlashStruct extends StructType {
	private static Map<String, String> flashTypes = new HashMap<String, String>();
	static {
		flashTypes.put("Fired", "Boolean");
		flashTypes.put("Return", "Text");
		flashTypes.put("Mode", "Text");
		flashTypes.put("Function", "Boolean");
		flashTypes.put("RedEyeMode", "Boolean");
	}
	public FlashStruct() {
		super("http://ns.adobe.com/exif/1.0/", "Flash", flashTypes);
	}
}
