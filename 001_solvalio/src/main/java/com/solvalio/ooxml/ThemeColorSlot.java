/*
 * Twelve theme color slots, each pairing a fixed numeric index with its XML element name.
 */
package com.solvalio.ooxml;

public enum ThemeColorSlot {
	Dark1(0, "dk1"),
	Light1(1, "lt1"),
	Dark2(2, "dk2"),
	Light2(3, "lt2"),
	Accent1(4, "accent1"),
	Accent2(5, "accent2"),
	Accent3(6, "accent3"),
	Accent4(7, "accent4"),
	Accent5(8, "accent5"),
	Accent6(9, "accent6"),
	Hyperlink(10, "hlink"),
	FollowedHyperlink(11, "folHlink");
	
	/**
	 * Runs from 0 to 11 in declaration order, so it equals ordinal(); reordering the constants
	 * breaks that.
	 */
	private final int index;
	private final String xmlName;
	
	ThemeColorSlot(int _num, String _xmlName) {
		index = _num;
		xmlName = _xmlName;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getXmlName() {
		return xmlName;
	}

}
