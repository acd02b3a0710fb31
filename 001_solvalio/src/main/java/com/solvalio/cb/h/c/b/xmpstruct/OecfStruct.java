/*
 * OECF/SFR struct in the EXIF namespace. Names and Values use type names of the "seq " plus
 * item-name form that SeqType gives itself.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class OecfStruct extends StructType {
	private static Map<String, String> oecfTypes = new HashMap<String, String>();
	static {
		oecfTypes.put("Columns", "Integer");
		oecfTypes.put("Rows", "Text");
		oecfTypes.put("Names", "seq Text");
		oecfTypes.put("Values", "seq Rational");
	}
	public OecfStruct() {
		super("http://ns.adobe.com/exif/1.0/", "OECF/SFR", oecfTypes);
	}
}
