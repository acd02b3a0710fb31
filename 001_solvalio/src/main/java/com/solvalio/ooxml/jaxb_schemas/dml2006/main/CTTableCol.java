package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_TableCol
 * <p>
 * Java class for CT_TableCol complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_TableCol">
 * 	&lt;xsd:element name="extLst" type="CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:attribute name="w" type="ST_Coordinate" use="required"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableCol", propOrder = "extLst")
public class CTTableCol {

	/**
	 * extLst is optional and null when absent.
	 */
	protected CTOfficeArtExtensionList extLst;
	/**
	 * w is required, but as a String it is null if missing. It is kept as ST_Coordinate text and
	 * is not parsed.
	 */
	@XmlAttribute(name = "w", required = true)
	protected String w;

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the w property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getW() {
		// Returns the width text as stored, or null if absent. Callers must parse it and handle
		// null.
		return w;
	}

	/**
	 * Sets the value of the w property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setW(String value) {
		this.w = value;
	}

}
