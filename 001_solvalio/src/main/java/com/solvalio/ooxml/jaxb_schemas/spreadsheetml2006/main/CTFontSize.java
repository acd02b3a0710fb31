package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FontSize complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FontSize">
 *   &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontSize")
public class CTFontSize {

	/**
	 * A primitive double, so an unset instance reads 0.0 and is written as val="0.0" instead of
	 * being omitted.
	 */
	@XmlAttribute(name = "val", required = true)
	protected double val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public double getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(double value) {
		this.val = value;
	}

}
