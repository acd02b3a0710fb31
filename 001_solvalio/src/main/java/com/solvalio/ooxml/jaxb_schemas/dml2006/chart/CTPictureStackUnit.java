package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_PictureStackUnit complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this
 * class.
 * 
 * <pre>
 * &lt;complexType name="CT_PictureStackUnit">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PictureStackUnit")
public class CTPictureStackUnit {

	/**
	 * A primitive double cannot be null, so a missing val attribute reads as 0.0 rather than being
	 * detectable as absent.
	 */
	@XmlAttribute(name = "val", required = true)
	protected double val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public double getVal() {
		// Returns 0.0 both when the attribute was absent and when it was explicitly zero; the two
		// cases cannot be told apart.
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
