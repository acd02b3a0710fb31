package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_XmlColumnPr complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_XmlColumnPr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="mapId" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="xpath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="denormalized" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="xmlDataType" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_XmlDataType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_XmlColumnPr", propOrder = { "extLst" })
public class CTXmlColumnPr {

	protected CTExtensionList	extLst;
	// unsignedInt is held in a long because its range, 0 to 4294967295, exceeds int. Values
	// outside that range are not checked here and would give invalid XML.
	@XmlAttribute(name = "mapId", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long				mapId;
	@XmlAttribute(name = "xpath", required = true)
	protected String			xpath;
	// Kept as a Boolean so that an absent attribute (null) can be told apart from an explicit
	// false. Only the setter can keep it absent.
	@XmlAttribute(name = "denormalized")
	protected Boolean			denormalized;
	// Held as a plain String, so no check is made here that the value belongs to ST_XmlDataType.
	@XmlAttribute(name = "xmlDataType", required = true)
	protected String			xmlDataType;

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
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the mapId property.
	 * 
	 */
	public long getMapId() {
		return mapId;
	}

	/**
	 * Sets the value of the mapId property.
	 * 
	 */
	public void setMapId(long value) {
		this.mapId = value;
	}

	/**
	 * Gets the value of the xpath property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXpath() {
		return xpath;
	}

	/**
	 * Sets the value of the xpath property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXpath(String value) {
		this.xpath = value;
	}

	/**
	 * Gets the value of the denormalized property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isDenormalized() {
		// An absent attribute reads as false. Because of this the getter cannot show whether false
		// was written explicitly.
		if (denormalized == null) {
			return false;
		} else {
			return denormalized;
		}
	}

	/**
	 * Sets the value of the denormalized property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDenormalized(Boolean value) {
		this.denormalized = value;
	}

	/**
	 * Gets the value of the xmlDataType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlDataType() {
		return xmlDataType;
	}

	/**
	 * Sets the value of the xmlDataType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlDataType(String value) {
		this.xmlDataType = value;
	}

}
