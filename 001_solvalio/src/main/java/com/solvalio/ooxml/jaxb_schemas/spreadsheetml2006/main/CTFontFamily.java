package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FontFamily complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FontFamily">
 *   &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontFamily")
public class CTFontFamily {

	/**
	 * Required int attribute held as a primitive, so an unset instance reads 0 and marshals
	 * val="0".
	 */
	@XmlAttribute(name = "val", required = true)
	protected int val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public int getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(int value) {
		this.val = value;
	}

}
