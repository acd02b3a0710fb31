package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_RotY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_RotY">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_RotY" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RotY")
public class CTRotY {

	/**
	 * Boxed Integer, null when the attribute is absent.
	 */
	@XmlAttribute(name = "val")
	protected Integer val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public int getVal() {
		// Absent val reads as 0, the same as an explicit zero.
		if (val == null) {
			return 0;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value allowed object is {@link Integer }
	 * 
	 */
	public void setVal(Integer value) {
		// Null removes the attribute on output; getVal then returns 0.
		this.val = value;
	}
}
