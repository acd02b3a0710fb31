package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BulletEnabled complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BulletEnabled")
public class CTBulletEnabled {

	@XmlAttribute(name = "val")
	protected Boolean val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public boolean isVal() {
		// An absent val reads as false, while the null is kept so that round trips do not add the
		// attribute.
		if (val == null) {
			return false;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(Boolean value) {
		this.val = value;
	}

}
