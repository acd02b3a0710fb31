package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_XmlPr complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_XmlPr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="mapId" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="xpath" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xmlDataType" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_XmlDataType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_XmlPr", propOrder = { "extLst" })
public class CTXmlPr {

	protected CTExtensionList	extLst;
	// Same unsignedInt-as-long mapping as CTXmlColumnPr. The primitive defaults to 0, so an unset
	// mapId is still written out as 0.
	@XmlAttribute(name = "mapId", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long				mapId;
	@XmlAttribute(name = "xpath", required = true)
	protected String			xpath;
	// A free String with no check against ST_XmlDataType values.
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
