package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_CrossBetween complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_CrossBetween">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_CrossBetween" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CrossBetween")
public class CTCrossBetween {

	/**
	 * val is required and has no default, so getVal returns null when the attribute is missing.
	 */
	@XmlAttribute(name = "val", required = true)
	protected STCrossBetween val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STCrossBetween }
	 * 
	 */
	public STCrossBetween getVal() {
		// No default is applied here, unlike CTBarGrouping, so null is possible.
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STCrossBetween }
	 * 
	 */
	public void setVal(STCrossBetween value) {
		// Setting null leaves a required attribute unset; nothing here rejects it.
		this.val = value;
	}

}
