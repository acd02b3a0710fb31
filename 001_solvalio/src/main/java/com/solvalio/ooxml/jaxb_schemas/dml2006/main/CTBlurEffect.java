package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Absent attributes are read as rad 0 and grow true, while the fields stay null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BlurEffect")
public class CTBlurEffect {

	@XmlAttribute(name = "rad")
	protected Long rad;
	@XmlAttribute(name = "grow")
	protected Boolean grow;

	/**
	 * Gets the value of the rad property.
	 * 
	 */
	public long getRad() {
		if (rad == null) {
			return 0L;
		} else {
			return rad;
		}
	}

	/**
	 * Sets the value of the rad property.
	 * 
	 */
	public void setRad(Long value) {
		this.rad = value;
	}

	/**
	 * Gets the value of the grow property.
	 * 
	 */
	public boolean isGrow() {
		if (grow == null) {
			// A missing grow attribute counts as true, not false, so do not treat null as false.
			return true;
		} else {
			return grow;
		}
	}

	/**
	 * Sets the value of the grow property.
	 * 
	 */
	public void setGrow(Boolean value) {
		this.grow = value;
	}

}
