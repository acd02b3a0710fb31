/*
 * Version struct whose event field nests the ResourceEvent struct by that type's name. comments
 * and version are Text, modifyDate is a Date and modifier is a ProperName.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class VersionStruct extends StructType {
	private static Map<String, String> versionTypes = new HashMap<String, String>();
	static {
		versionTypes.put("comments", "Text");
		versionTypes.put("event", "ResourceEvent");
		versionTypes.put("modifyDate", "Date");
		versionTypes.put("modifier", "ProperName");
		versionTypes.put("version", "Text");
	}
	public VersionStruct() {
		super("http://ns.adobe.com/xap/1.0/sType/Version#", "Version", versionTypes);
	}
}
