/*
 * Maps a string key to a single Integer, switching to a Vector of Integers once a second value
 * arrives for that key, so getValue returns either type and callers must check which.
 */
package com.solvalio.pdf.util;

import java.util.Hashtable;
import java.util.Vector;

public class MultiValueMap {
	private Hashtable<String, Object> map;
	
	public MultiValueMap() {
		map = new Hashtable<String, Object>();
	}
	
	
	public Object getValue(String key) {
		return map.get(key);
	}
	
	public void addValue(String key, Integer objNum) {
		Object gennum = map.get(key);
		
		boolean valueAdded = false;
		
		if (gennum == null) {
			map.put(key, objNum);
			valueAdded = true;
		} else if (gennum instanceof Vector<?>) {
			try {
				@SuppressWarnings("unchecked")
				Vector<Integer> gennums = (Vector<Integer>) gennum;
				gennums.add(objNum);
				valueAdded = true;
			} catch (ClassCastException cce) {
				// ignore
			}
		}
		
		// Reached when the key held one Integer: the old value and then the new one go into a
		// fresh Vector, keeping duplicates.
		if (!valueAdded) {
			Vector<Integer> gennums = new Vector<Integer>();
			gennums.add((Integer) gennum);
			gennums.add(objNum);

			map.put(key, gennums);
		}
	}
}
