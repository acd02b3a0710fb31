package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AnimLvl complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimLvl")
public class CTAnimLvl {

	@XmlAttribute(name = "val")
	protected STAnimLvlStr val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STAnimLvlStr }
	 * 
	 */
	public STAnimLvlStr getVal() {
		// An absent attribute is reported as NONE, and setVal(null) brings back that default on
		// the next read.
		if (val == null) {
			return STAnimLvlStr.NONE;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STAnimLvlStr }
	 * 
	 */
	public void setVal(STAnimLvlStr value) {
		this.val = value;
	}

}
