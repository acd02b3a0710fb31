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
 * Both attributes are nullable Longs whose getters return null when absent. Nothing here checks
 * count against member.size().
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Members", propOrder = { "member" })
public class CTMembers {

	// member is required by the schema, but an empty list still marshals without complaint and
	// simply writes no member elements.
	@XmlElement(required = true)
	protected List<CTMember> member;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;
	// level is optional with no default, so null means absent and unboxing it throws
	// NullPointerException.
	@XmlAttribute(name = "level")
	@XmlSchemaType(name = "unsignedInt")
	protected Long level;

	/**
	 * Gets the value of the member property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the member property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMember().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMember }
	 * 
	 * 
	 */
	public List<CTMember> getMember() {
		if (member == null) {
			member = new ArrayList<CTMember>();
		}
		return this.member;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getCount() {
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

	/**
	 * Gets the value of the level property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getLevel() {
		return level;
	}

	/**
	 * Sets the value of the level property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 *            
	 */
	public void setLevel(Long value) {
		this.level = value;
	}

}
