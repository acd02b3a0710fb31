package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BubbleScale complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_BubbleScale">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_BubbleScale" default="100%" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BubbleScale")
public class CTBubbleScale {

	/**
	 * The value is kept as a plain String, so its percentage form is not parsed or checked here.
	 */
	@XmlAttribute(name = "val")
	protected String val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVal() {
		// When the attribute is absent the schema default "100%" is returned, so callers never get
		// null.
		if (val == null) {
			return "100%";
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVal(String value) {
		// A null value drops the attribute and restores the "100%" default on read.
		this.val = value;
	}

}
