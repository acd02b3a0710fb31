package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_SoftEdgesEffect
 * <p>
 * Java class for CT_SoftEdgesEffect complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_SoftEdgesEffect">
 * 	&lt;xsd:attribute name="rad" type="ST_PositiveCoordinate" use="required"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SoftEdgesEffect")
public class CTSoftEdgesEffect {

	/**
	 * The attribute is required, but as a primitive long it reads 0 when the attribute is missing
	 * on unmarshal. An unset rad therefore cannot be told apart from an explicit 0.
	 */
	@XmlAttribute(name = "rad", required = true)
	protected long rad;

	/**
	 * Gets the value of the rad property.
	 * 
	 */
	public long getRad() {
		// The value is the raw ST_PositiveCoordinate from the document, with no unit conversion.
		return rad;
	}

	/**
	 * Sets the value of the rad property.
	 * 
	 */
	public void setRad(long value) {
		this.rad = value;
	}

}
