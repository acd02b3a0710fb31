package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The getters return fixed defaults when an attribute is absent, while the fields stay null, so an
 * absent attribute is still left out on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Bevel")
public class CTBevel {

	@XmlAttribute(name = "w")
	protected Long w;
	@XmlAttribute(name = "h")
	protected Long h;
	@XmlAttribute(name = "prst")
	protected STBevelPresetType prst;

	/**
	 * Gets the value of the w property.
	 * 
	 */
	public long getW() {
		if (w == null) {
			// An absent width and an explicit 76200 read the same, and only the field tells them
			// apart.
			return 76200L;
		} else {
			return w;
		}
	}

	/**
	 * Sets the value of the w property.
	 * 
	 */
	public void setW(Long value) {
		this.w = value;
	}

	/**
	 * Gets the value of the h property.
	 * 
	 */
	public long getH() {
		if (h == null) {
			return 76200L;
		} else {
			return h;
		}
	}

	/**
	 * Sets the value of the h property.
	 * 
	 */
	public void setH(Long value) {
		this.h = value;
	}

	/**
	 * Gets the value of the prst property.
	 * 
	 * @return possible object is {@link STBevelPresetType }
	 * 
	 */
	public STBevelPresetType getPrst() {
		if (prst == null) {
			// With no preset given, the getter reports CIRCLE, but the null field is kept.
			return STBevelPresetType.CIRCLE;
		} else {
			return prst;
		}
	}

	/**
	 * Sets the value of the prst property.
	 * 
	 * @param value
	 *            allowed object is {@link STBevelPresetType }
	 * 
	 */
	public void setPrst(STBevelPresetType value) {
		this.prst = value;
	}

}
