package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Protection complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Protection">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="chartObject" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="data" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="formatting" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="selection" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="userInterface" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Protection", propOrder = { "chartObject", "data", "formatting", "selection", "userInterface" })
public class CTProtection {

	// All five flags are optional CTBoolean elements; null means absent, which is not the same as
	// a false value.
	protected CTBoolean chartObject;
	// Each field maps to one element, written in the propOrder sequence on the class.
	protected CTBoolean data;
	protected CTBoolean formatting;
	protected CTBoolean selection;
	protected CTBoolean userInterface;

	/**
	 * Gets the value of the chartObject property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getChartObject() {
		// Returns null when chartObject is absent; no default is applied.
		return chartObject;
	}

	/**
	 * Sets the value of the chartObject property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setChartObject(CTBoolean value) {
		this.chartObject = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getData() {
		// Null when the data element was absent.
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setData(CTBoolean value) {
		this.data = value;
	}

	/**
	 * Gets the value of the formatting property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getFormatting() {
		// Null when the formatting element was absent.
		return formatting;
	}

	/**
	 * Sets the value of the formatting property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setFormatting(CTBoolean value) {
		this.formatting = value;
	}

	/**
	 * Gets the value of the selection property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getSelection() {
		// Null when the selection element was absent.
		return selection;
	}

	/**
	 * Sets the value of the selection property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setSelection(CTBoolean value) {
		this.selection = value;
	}

	/**
	 * Gets the value of the userInterface property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getUserInterface() {
		// Null when the userInterface element was absent.
		return userInterface;
	}

	/**
	 * Sets the value of the userInterface property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setUserInterface(CTBoolean value) {
		this.userInterface = value;
	}
}
