package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BuiltInUnit complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_BuiltInUnit">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_BuiltInUnit" default="thousands" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BuiltInUnit")
public class CTBuiltInUnit {

	/**
	 * When the attribute is absent the field stays null and the getter substitutes the schema
	 * default.
	 */
	@XmlAttribute(name = "val")
	protected STBuiltInUnit val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STBuiltInUnit }
	 * 
	 */
	public STBuiltInUnit getVal() {
		if (val == null) {
			// The schema default "thousands" is returned for a missing attribute, so the result is
			// never null.
			return STBuiltInUnit.THOUSANDS;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STBuiltInUnit }
	 * 
	 */
	public void setVal(STBuiltInUnit value) {
		// Setting null clears the attribute so that reading falls back to THOUSANDS.
		this.val = value;
	}

}
