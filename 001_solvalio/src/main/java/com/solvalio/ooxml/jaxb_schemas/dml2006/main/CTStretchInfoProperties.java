package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_StretchInfoProperties
 * <p>
 * Java class for CT_StretchInfoProperties complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_StretchInfoProperties">
 * 	&lt;xsd:element name="fillRect" type="CT_RelativeRect" minOccurs="0" maxOccurs="1"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_StretchInfoProperties", propOrder = "fillRect")
public class CTStretchInfoProperties {

	/**
	 * This is null when fillRect is absent, and the stretch then carries no rectangle.
	 */
	protected CTRelativeRect fillRect;

	/**
	 * Gets the value of the fillRect property.
	 * 
	 * @return possible object is {@link CTRelativeRect }
	 * 
	 */
	public CTRelativeRect getFillRect() {
		// Returns null if the document omits fillRect. No default rectangle is supplied here.
		return fillRect;
	}

	/**
	 * Sets the value of the fillRect property.
	 * 
	 * @param value allowed object is {@link CTRelativeRect }
	 * 
	 */
	public void setFillRect(CTRelativeRect value) {
		this.fillRect = value;
	}

}
