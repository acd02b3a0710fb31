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
 * The count attribute is never derived from the list. Whoever edits the list must keep count in
 * step.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CalculatedItems", propOrder = { "calculatedItem" })
public class CTCalculatedItems {

	@XmlElement(required = true)
	protected List<CTCalculatedItem> calculatedItem;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the calculatedItem property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the calculatedItem property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCalculatedItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCalculatedItem }
	 * 
	 * 
	 */
	public List<CTCalculatedItem> getCalculatedItem() {
		// The list is created on first access and not kept from an earlier state. With no setter,
		// this live list is the only way to add or remove items.
		if (calculatedItem == null) {
			calculatedItem = new ArrayList<CTCalculatedItem>();
		}
		return this.calculatedItem;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCount() {
		// The count is returned exactly as read. A file whose count disagrees with the list size
		// is not corrected here.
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
