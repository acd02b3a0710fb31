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
 * mergeCell is required, and count is an optional nullable Long. Adding cells does not update
 * count, so callers that write count must set it themselves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MergeCells", propOrder = { "mergeCell" })
public class CTMergeCells {

	@XmlElement(required = true)
	protected List<CTMergeCell> mergeCell;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the mergeCell property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mergeCell property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMergeCell().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMergeCell }
	 * 
	 * 
	 */
	public List<CTMergeCell> getMergeCell() {
		// Lazy creation gives callers a non-null live list. Edits through it are what get
		// marshalled.
		if (mergeCell == null) {
			mergeCell = new ArrayList<CTMergeCell>();
		}
		return this.mergeCell;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getCount() {
		// Null when the attribute is absent, and no default is applied.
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
