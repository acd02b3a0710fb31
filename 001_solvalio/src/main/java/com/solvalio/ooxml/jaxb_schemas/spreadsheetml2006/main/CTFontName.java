package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FontName complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FontName">
 *   &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontName")
public class CTFontName {

	/**
	 * Required by the schema, but the field can still be null when never set. JAXB does not reject
	 * that by default.
	 */
	@XmlAttribute(name = "val", required = true)
	protected String val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVal(String value) {
		this.val = value;
	}

}
