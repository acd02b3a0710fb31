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
 * mp is required by the schema, but nothing enforces a non-empty list before marshalling. count is
 * independent of mp.size().
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MemberProperties", propOrder = { "mp" })
public class CTMemberProperties {

	@XmlElement(required = true)
	protected List<CTMemberProperty> mp;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the mp property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mp property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMp().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMemberProperty }
	 * 
	 * 
	 */
	public List<CTMemberProperty> getMp() {
		// Returns the live list, created empty on first call. A null and an empty list both
		// marshal as no mp elements.
		if (mp == null) {
			mp = new ArrayList<CTMemberProperty>();
		}
		return this.mp;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getCount() {
		// Null when absent, and unlike getters elsewhere this one supplies no 0 default.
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
