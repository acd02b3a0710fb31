package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Scaling complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Scaling">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="logBase" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_LogBase" minOccurs="0"/>
 *         &lt;element name="orientation" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Orientation" minOccurs="0"/>
 *         &lt;element name="max" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Double" minOccurs="0"/>
 *         &lt;element name="min" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Double" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Scaling", propOrder = { "logBase", "orientation", "max", "min", "extLst" })
public class CTScaling {

	// All scaling elements are optional and null when absent; no default base, orientation or
	// bounds are applied here.
	protected CTLogBase logBase;
	protected CTOrientation orientation;
	// max and min are independent; nothing here checks that min is below max.
	protected CTDouble max;
	protected CTDouble min;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the logBase property.
	 * 
	 * @return possible object is {@link CTLogBase }
	 * 
	 */
	public CTLogBase getLogBase() {
		// Null means logBase was absent.
		return logBase;
	}

	/**
	 * Sets the value of the logBase property.
	 * 
	 * @param value allowed object is {@link CTLogBase }
	 * 
	 */
	public void setLogBase(CTLogBase value) {
		this.logBase = value;
	}

	/**
	 * Gets the value of the orientation property.
	 * 
	 * @return possible object is {@link CTOrientation }
	 * 
	 */
	public CTOrientation getOrientation() {
		// Null when orientation is absent; no default direction is supplied.
		return orientation;
	}

	/**
	 * Sets the value of the orientation property.
	 * 
	 * @param value allowed object is {@link CTOrientation }
	 * 
	 */
	public void setOrientation(CTOrientation value) {
		this.orientation = value;
	}

	/**
	 * Gets the value of the max property.
	 * 
	 * @return possible object is {@link CTDouble }
	 * 
	 */
	public CTDouble getMax() {
		// Null when no maximum is set.
		return max;
	}

	/**
	 * Sets the value of the max property.
	 * 
	 * @param value allowed object is {@link CTDouble }
	 * 
	 */
	public void setMax(CTDouble value) {
		this.max = value;
	}

	/**
	 * Gets the value of the min property.
	 * 
	 * @return possible object is {@link CTDouble }
	 * 
	 */
	public CTDouble getMin() {
		// Null when no minimum is set.
		return min;
	}

	/**
	 * Sets the value of the min property.
	 * 
	 * @param value allowed object is {@link CTDouble }
	 * 
	 */
	public void setMin(CTDouble value) {
		this.min = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTExtensionList }
	 * 
	 */
	public CTExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}
}
