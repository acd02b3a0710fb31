/*
 * Job struct with Text fields name and id, and a url field resolved through the type named URL.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class JobStruct extends StructType {
	private static Map<String, String> jobTypes = new HashMap<String, String>();
	static {
		jobTypes.put("name", "Text");
		jobTypes.put("id", "Text");
		jobTypes.put("url", "URL");
	}
	public JobStruct() {
		super("http://ns.adobe.com/xap/1.0/sType/Job#", "Job", jobTypes);
	}
}
