package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_GroupMembers complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_GroupMembers">
 *   &lt;sequence>
 *     &lt;element name="groupMember" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_GroupMember" maxOccurs="unbounded"/>
 *   &lt;/sequence>
 *   &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GroupMembers", propOrder = { "groupMember" })
public class CTGroupMembers {

	// Required by the schema, which expects at least one member, but the lazily created list may
	// still be empty at marshal time.
	@XmlElement(required = true)
	protected List<CTGroupMember> groupMember;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the groupMember property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the groupMember property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGroupMember().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTGroupMember }
	 * 
	 * 
	 */
	public List<CTGroupMember> getGroupMember() {
		if (groupMember == null) {
			groupMember = new ArrayList<CTGroupMember>();
		}
		return this.groupMember;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCount() {
		// Null when absent, and count is never derived from groupMember.size(), so callers keep it
		// in step themselves.
		return count;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setCount(Long value) {
		this.count = value;
	}

}
