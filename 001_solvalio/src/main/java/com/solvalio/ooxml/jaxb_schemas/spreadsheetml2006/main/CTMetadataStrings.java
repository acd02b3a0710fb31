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
 * s is required by the schema. count is optional, and getCount treats an absent count as 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MetadataStrings", propOrder = { "s" })
public class CTMetadataStrings {

	@XmlElement(required = true)
	protected List<CTXStringElement> s;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the s property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the s property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getS().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTXStringElement }
	 * 
	 * 
	 */
	public List<CTXStringElement> getS() {
		// Lazy, live list. An empty list marshals as no s elements.
		if (s == null) {
			s = new ArrayList<CTXStringElement>();
		}
		return this.s;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 */
	public long getCount() {
		// An absent attribute reads as 0 while the field stays null, so the attribute is not
		// emitted on write.
		if (count == null) {
			return 0L;
		} else {
			return count;
		}
	}

	/**
	 * Sets the value of the count property.
	 * 
	 */
	public void setCount(Long value) {
		this.count = value;
	}

}
