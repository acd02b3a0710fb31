/*
 * ResourceRef struct with nine fields, each mapped to a type name that the registry must resolve
 * when a value is parsed. instanceID, documentID, manageTo and manageUI are URI, manager is
 * AgentName, renditionClass is RenditionClass, and versionID, renditionParams and managerVariant
 * are Text.
 */
package com.solvalio.cb.h.c.b.xmpstruct;

import java.util.HashMap;
import java.util.Map;

public class ResourceRefStruct extends StructType {
	private static Map<String, String> resourceRefTypes = new HashMap<String, String>();
	static {
		resourceRefTypes.put("instanceID", "URI");
		resourceRefTypes.put("documentID", "URI");
		resourceRefTypes.put("versionID", "Text");
		resourceRefTypes.put("renditionClass", "RenditionClass");
		resourceRefTypes.put("renditionParams", "Text");
		resourceRefTypes.put("manager", "AgentName");
		resourceRefTypes.put("managerVariant", "Text");
		resourceRefTypes.put("manageTo", "URI");
		resourceRefTypes.put("manageUI", "URI");
	}
	public ResourceRefStruct() {
		super("http://ns.adobe.com/xap/1.0/sType/ResourceRef#", "ResourceRef", resourceRefTypes);
	}
}
