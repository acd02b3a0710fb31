package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Index complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Index">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="v" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Index")
public class CTIndex {

	/**
	 * A primitive long, so an unset value is 0 and cannot be told apart from an explicit 0. Long
	 * is used so the full unsignedInt range fits.
	 */
	@XmlAttribute(name = "v", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long v;

	/**
	 * Gets the value of the v property.
	 * 
	 */
	public long getV() {
		return v;
	}

	/**
	 * Sets the value of the v property.
	 * 
	 */
	public void setV(long value) {
		this.v = value;
	}

}
