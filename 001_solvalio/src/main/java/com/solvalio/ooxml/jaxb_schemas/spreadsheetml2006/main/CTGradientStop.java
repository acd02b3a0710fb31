package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_GradientStop complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_GradientStop">
 *   &lt;sequence>
 *     &lt;element name="color" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Color"/>
 *   &lt;/sequence>
 *   &lt;attribute name="position" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GradientStop", propOrder = { "color" })
public class CTGradientStop {

	// Required color. The field is null until set, and the schema enforces nothing here.
	@XmlElement(required = true)
	protected CTColor color;
	// A primitive double, so an unset position reads 0.0 and is always written out.
	@XmlAttribute(name = "position", required = true)
	protected double position;

	/**
	 * Gets the value of the color property.
	 * 
	 * @return possible object is {@link CTColor }
	 * 
	 */
	public CTColor getColor() {
		return color;
	}

	/**
	 * Sets the value of the color property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColor }
	 * 
	 */
	public void setColor(CTColor value) {
		this.color = value;
	}

	/**
	 * Gets the value of the position property.
	 * 
	 */
	public double getPosition() {
		return position;
	}

	/**
	 * Sets the value of the position property.
	 * 
	 */
	public void setPosition(double value) {
		this.position = value;
	}

}
