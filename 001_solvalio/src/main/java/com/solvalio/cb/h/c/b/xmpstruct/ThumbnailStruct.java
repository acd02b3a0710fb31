/*
 * Thumbnail struct: format and image resolve to Text, and height and width resolve to Integer. Any
 * other field name fails StructType's parse.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailStruct extends StructType {
	private static Map<String, String> thumbnailTypes = new HashMap<String, String>();
	static {
		thumbnailTypes.put("format", "Text");
		thumbnailTypes.put("image", "Text");
		thumbnailTypes.put("height", "Integer");
		thumbnailTypes.put("width", "Integer");
	}
	public ThumbnailStruct() {
		super("http://ns.adobe.com/xap/1.0/g/img/", "Thumbnail", thumbnailTypes);
	}
}
