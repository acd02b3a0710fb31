package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BarGrouping complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_BarGrouping">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_BarGrouping" default="clustered" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BarGrouping")
public class CTBarGrouping {

	/**
	 * The attribute stays null when absent from the XML, so a written document only carries "val"
	 * if it was read or set explicitly.
	 */
	@XmlAttribute(name = "val")
	protected STBarGrouping val;

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public STBarGrouping getVal() {
		// A null field means the attribute was absent; the schema default "clustered" is returned
		// instead, so callers never see null here.
		if (val == null) {
			return STBarGrouping.CLUSTERED;
		} else {
			return val;
		}
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STBarGrouping }
	 * 
	 */
	public void setVal(STBarGrouping value) {
		// Passing null clears the attribute, after which the getter falls back to CLUSTERED again.
		this.val = value;
	}

}
