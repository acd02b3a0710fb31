package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_RotX complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_RotX">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_RotX" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RotX")
public class CTRotX {

	/**
	 * Boxed Byte so an absent attribute can be told apart from zero in the field itself.
	 */
	@XmlAttribute(name = "val")
	protected Byte val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public byte getVal() {
		// The getter folds absence into 0, so through it a missing val and an explicit 0 look the
		// same.
		if (val == null) {
			return (byte) 0;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value allowed object is {@link Byte }
	 * 
	 */
	public void setVal(Byte value) {
		// Passing null clears the attribute; getVal then returns 0.
		this.val = value;
	}
}
