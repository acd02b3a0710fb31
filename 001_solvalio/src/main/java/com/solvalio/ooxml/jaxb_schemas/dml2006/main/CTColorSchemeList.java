package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list is created lazily, so an absent element and an empty list look the same to callers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ColorSchemeList", propOrder = { "extraClrScheme" })
public class CTColorSchemeList {

	protected List<CTColorSchemeAndMapping> extraClrScheme;

	/**
	 * Gets the value of the extraClrScheme property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the extraClrScheme property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getExtraClrScheme().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTColorSchemeAndMapping }
	 * 
	 * 
	 */
	public List<CTColorSchemeAndMapping> getExtraClrScheme() {
		if (extraClrScheme == null) {
			// The first call to the getter creates an empty list, and that call changes the
			// object.
			extraClrScheme = new ArrayList<CTColorSchemeAndMapping>();
		}
		// The live list is returned, so any change a caller makes goes straight into this object.
		return this.extraClrScheme;
	}

}
