package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SheetCalcPr complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SheetCalcPr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="fullCalcOnLoad" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SheetCalcPr")
public class CTSheetCalcPr {

	/**
	 * Null means the attribute was absent; it is kept null so output omits it rather than writing
	 * false.
	 */
	@XmlAttribute(name = "fullCalcOnLoad")
	protected Boolean fullCalcOnLoad;

	/**
	 * Gets the value of the fullCalcOnLoad property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isFullCalcOnLoad() {
		// An absent attribute reads as false, so callers cannot tell absent from an explicit false
		// through this getter.
		if (fullCalcOnLoad == null) {
			return false;
		} else {
			return fullCalcOnLoad;
		}
	}

	/**
	 * Sets the value of the fullCalcOnLoad property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setFullCalcOnLoad(Boolean value) {
		this.fullCalcOnLoad = value;
	}

}
