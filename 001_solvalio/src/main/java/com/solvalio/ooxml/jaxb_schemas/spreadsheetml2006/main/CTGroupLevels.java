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
 * Java class for CT_GroupLevels complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_GroupLevels">
 *   &lt;sequence>
 *     &lt;element name="groupLevel" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_GroupLevel" maxOccurs="unbounded"/>
 *   &lt;/sequence>
 *   &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GroupLevels", propOrder = { "groupLevel" })
public class CTGroupLevels {

	// Required, meaning one or more groupLevel elements, but an empty list is not rejected here.
	@XmlElement(required = true)
	protected List<CTGroupLevel> groupLevel;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the groupLevel property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the groupLevel property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGroupLevel().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTGroupLevel }
	 * 
	 * 
	 */
	public List<CTGroupLevel> getGroupLevel() {
		if (groupLevel == null) {
			groupLevel = new ArrayList<CTGroupLevel>();
		}
		return this.groupLevel;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCount() {
		// Null when absent. This count is separate from groupLevel.size() and is not updated when
		// the list changes.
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
