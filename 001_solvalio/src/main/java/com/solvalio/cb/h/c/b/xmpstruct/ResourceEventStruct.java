/*
 * ResourceEvent struct: action and parameters are Text, instanceID is a URI, softwareAgent is an
 * AgentName and when is a Date. VersionStruct's event field names this type.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class ResourceEventStruct extends StructType {
	private static Map<String, String> resourceEventTypes = new HashMap<String, String>();
	static {
		resourceEventTypes.put("action", "Text");
		resourceEventTypes.put("instanceID", "URI");
		resourceEventTypes.put("parameters", "Text");
		resourceEventTypes.put("softwareAgent", "AgentName");
		resourceEventTypes.put("when", "Date");
	}
	
	public ResourceEventStruct() {
		super("http://ns.adobe.com/xap/1.0/sType/ResourceEvent#", "ResourceEvent", resourceEventTypes);
	}
}
