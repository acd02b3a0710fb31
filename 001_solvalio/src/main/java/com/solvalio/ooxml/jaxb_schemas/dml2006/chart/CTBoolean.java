package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Boolean complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Boolean">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_Boolean" default="1" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Boolean")
public class CTBoolean {

	/**
	 * A Boolean wrapper is used so that an absent attribute can be told apart from an explicit
	 * false.
	 */
	@XmlAttribute(name = "val")
	protected Boolean val;

	/**
	 * Gets the value of the val property.
	 * 
	 * 
	 */
	public boolean isVal() {
		// An absent attribute reads as true, the schema default "1"; an element present without
		// val therefore means true.
		if (val == null) {
			return true;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setVal(Boolean value) {
		// Setting null removes the attribute, and isVal then reports true again rather than false.
		this.val = value;
	}

}
