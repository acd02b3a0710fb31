package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_GroupMember complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_GroupMember">
 *   &lt;attribute name="uniqueName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="group" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GroupMember")
public class CTGroupMember {

	/**
	 * Required identifier, stored exactly as read with no whitespace collapsing.
	 */
	@XmlAttribute(name = "uniqueName", required = true)
	protected String uniqueName;
	@XmlAttribute(name = "group")
	protected Boolean group;

	/**
	 * Gets the value of the uniqueName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * Sets the value of the uniqueName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUniqueName(String value) {
		this.uniqueName = value;
	}

	/**
	 * Gets the value of the group property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isGroup() {
		// An absent group attribute reads as false. Setting null omits the attribute instead of
		// writing false.
		if (group == null) {
			return false;
		} else {
			return group;
		}
	}

	/**
	 * Sets the value of the group property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setGroup(Boolean value) {
		this.group = value;
	}

}
