package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_ChildPref complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ChildPref")
public class CTChildPref {

	@XmlAttribute(name = "val")
	protected Integer val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public int getVal() {
		// An absent val reads as -1 here as well, while the null field is kept so the attribute is
		// not written out.
		if (val == null) {
			return -1;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(Integer value) {
		this.val = value;
	}

}
