package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Crosses complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Crosses">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="val" use="required" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}ST_Crosses" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Crosses")
public class CTCrosses {

	/**
	 * Required and with no default; the field is null if the attribute was missing.
	 */
	@XmlAttribute(name = "val", required = true)
	protected STCrosses val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STCrosses }
	 * 
	 */
	public STCrosses getVal() {
		// Unlike the default-backed types, this getter can return null.
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STCrosses }
	 * 
	 */
	public void setVal(STCrosses value) {
		// Null is accepted here even though the schema requires the attribute.
		this.val = value;
	}

}
