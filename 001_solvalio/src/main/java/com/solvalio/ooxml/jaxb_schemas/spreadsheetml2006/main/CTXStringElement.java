package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_XStringElement complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_XStringElement">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="v" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_XStringElement")
public class CTXStringElement {

	/**
	 * Required by the schema, yet a freshly built instance holds null here. Marshalling it before
	 * setV is called drops the v attribute.
	 */
	@XmlAttribute(name = "v", required = true)
	protected String v;

	/**
	 * Gets the value of the v property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getV() {
		return v;
	}

	/**
	 * Sets the value of the v property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setV(String value) {
		this.v = value;
	}

}
