package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_IconFilter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_IconFilter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="iconSet" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="iconId" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_IconFilter")
public class CTIconFilter {

	/**
	 * Required by the schema, but the field is still null when built by hand and never set.
	 */
	@XmlAttribute(name = "iconSet", required = true)
	protected String iconSet;
	/**
	 * Optional, with no default; null means no icon id was given.
	 */
	@XmlAttribute(name = "iconId")
	@XmlSchemaType(name = "unsignedInt")
	protected Long iconId;

	/**
	 * Gets the value of the iconSet property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIconSet() {
		return iconSet;
	}

	/**
	 * Sets the value of the iconSet property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIconSet(String value) {
		this.iconSet = value;
	}

	/**
	 * Gets the value of the iconId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getIconId() {
		return iconId;
	}

	/**
	 * Sets the value of the iconId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setIconId(Long value) {
		this.iconId = value;
	}

}
