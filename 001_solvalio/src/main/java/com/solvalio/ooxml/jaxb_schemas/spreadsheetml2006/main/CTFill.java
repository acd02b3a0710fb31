package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Fill complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Fill">
 *   &lt;choice>
 *     &lt;element name="patternFill" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PatternFill"/>
 *     &lt;element name="gradientFill" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_GradientFill"/>
 *   &lt;/choice>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Fill", propOrder = { "patternFill", "gradientFill" })
public class CTFill {

	// The schema makes these a choice, but nothing here enforces it. Both fields can be set at
	// once and both will be marshalled, patternFill first per propOrder.
	protected CTPatternFill patternFill;
	protected CTGradientFill gradientFill;

	/**
	 * Gets the value of the patternFill property.
	 * 
	 * @return possible object is {@link CTPatternFill }
	 * 
	 */
	public CTPatternFill getPatternFill() {
		// Null when the fill is a gradient fill or the element was empty.
		return patternFill;
	}

	/**
	 * Sets the value of the patternFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPatternFill }
	 * 
	 */
	public void setPatternFill(CTPatternFill value) {
		this.patternFill = value;
	}

	/**
	 * Gets the value of the gradientFill property.
	 * 
	 * @return possible object is {@link CTGradientFill }
	 * 
	 */
	public CTGradientFill getGradientFill() {
		return gradientFill;
	}

	/**
	 * Sets the value of the gradientFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTGradientFill }
	 * 
	 */
	public void setGradientFill(CTGradientFill value) {
		this.gradientFill = value;
	}

}
