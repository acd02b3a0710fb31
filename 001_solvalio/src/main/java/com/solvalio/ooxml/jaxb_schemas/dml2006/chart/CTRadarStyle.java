package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_RadarStyle complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_RadarStyle">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_RadarStyle" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RadarStyle")
public class CTRadarStyle {

	/**
	 * Optional attribute; null here means it was absent from the XML.
	 */
	@XmlAttribute(name = "val")
	protected STRadarStyle val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STRadarStyle }
	 * 
	 */
	public STRadarStyle getVal() {
		// An absent attribute reads as STANDARD, so callers never see null, but setVal(null) also
		// reads back as STANDARD.
		if (val == null) {
			return STRadarStyle.STANDARD;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value allowed object is {@link STRadarStyle }
	 * 
	 */
	public void setVal(STRadarStyle value) {
		this.val = value;
	}
}
