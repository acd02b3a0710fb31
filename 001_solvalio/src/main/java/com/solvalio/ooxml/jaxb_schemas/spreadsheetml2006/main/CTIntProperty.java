package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_IntProperty complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_IntProperty">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_IntProperty")
public class CTIntProperty {

	/**
	 * A primitive int, so an object that was never set reads as 0.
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
