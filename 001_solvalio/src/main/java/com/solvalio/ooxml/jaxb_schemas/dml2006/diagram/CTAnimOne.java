package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AnimOne complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimOne")
public class CTAnimOne {

	@XmlAttribute(name = "val")
	protected STAnimOneStr val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STAnimOneStr }
	 * 
	 */
	public STAnimOneStr getVal() {
		// An absent attribute is reported as ONE, but the field remains null, so marshalling
		// leaves the attribute out.
		if (val == null) {
			return STAnimOneStr.ONE;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STAnimOneStr }
	 * 
	 */
	public void setVal(STAnimOneStr value) {
		this.val = value;
	}

}
