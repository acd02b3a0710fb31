package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_CTCategory complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_CTCategory">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" use="required" type="{http://www.w3.org/2001/XMLSchema}anyURI" />
 *       &lt;attribute name="pri" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CTCategory")
public class CTCTCategory {

	@XmlAttribute(name = "type", required = true)
	@XmlSchemaType(name = "anyURI")
	protected String type;
	/**
	 * unsignedInt goes up to 4294967295, which does not fit in an int, so long is used; negative
	 * values are not rejected here.
	 */
	@XmlAttribute(name = "pri", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long pri;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the pri property.
	 * 
	 */
	public long getPri() {
		return pri;
	}

	/**
	 * Sets the value of the pri property.
	 * 
	 */
	public void setPri(long value) {
		this.pri = value;
	}

}
