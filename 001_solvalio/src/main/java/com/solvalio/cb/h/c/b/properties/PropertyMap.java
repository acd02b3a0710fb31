/*
 * Holds property definitions keyed by their key, and addProperty rejects a key already present
 * with IllegalArgumentException. For an unknown key, getValueType gives null and isRequired gives
 * false. getProperties returns the backing map itself, so changes made through it skip the
 * duplicate check.
 */
package com.solvalio.cb.h.c.b.properties;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap {
	private Map<String, PropertyDef> properties;
	
	public PropertyMap() {
		this.properties = new HashMap<String, PropertyDef>();
	}
	
	public void addProperty(PropertyDef p) {
		if (this.properties.containsKey(p.getKey())) {
			throw new IllegalArgumentException("this property already added");
		}
		this.properties.put(p.getKey(), p);
	}
	
	public String getValueType(String key) {
		PropertyDef def = this.properties.get(key);
		if (def != null) {
			return def.getValueType();
		}
		return null;
	}
	
	public boolean isRequired(String key) {
		PropertyDef def = this.properties.get(key);
		if (def != null) {
			return def.isRequired();
		}
		return false;
	}
	
	public Map<String, PropertyDef> getProperties() {
		return this.properties;
	}
}
