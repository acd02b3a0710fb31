package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_PictureFormat complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_PictureFormat">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_PictureFormat" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PictureFormat")
public class CTPictureFormat {

	/**
	 * The schema marks val as required, but JAXB does not enforce that on unmarshal; a missing
	 * attribute leaves this field null and getVal returns null.
	 */
	@XmlAttribute(name = "val", required = true)
	protected STPictureFormat val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STPictureFormat }
	 * 
	 */
	public STPictureFormat getVal() {
		// No default is applied here, unlike CTRadarStyle, so callers must handle null.
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value allowed object is {@link STPictureFormat }
	 * 
	 */
	public void setVal(STPictureFormat value) {
		this.val = value;
	}
}
