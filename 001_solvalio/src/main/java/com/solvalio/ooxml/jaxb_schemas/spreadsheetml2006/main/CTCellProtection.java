package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Both attributes are nullable Booleans with no default. Null means the attribute is absent, not
 * false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellProtection")
public class CTCellProtection {

	@XmlAttribute(name = "locked")
	protected Boolean locked;
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;

	/**
	 * Gets the value of the locked property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isLocked() {
		// The getter is named isLocked but returns a Boolean, so unboxing a null result throws
		// NullPointerException.
		return locked;
	}

	/**
	 * Sets the value of the locked property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setLocked(Boolean value) {
		this.locked = value;
	}

	/**
	 * Gets the value of the hidden property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isHidden() {
		return hidden;
	}

	/**
	 * Sets the value of the hidden property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHidden(Boolean value) {
		this.hidden = value;
	}

}
