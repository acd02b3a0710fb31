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
 * Unlike several sibling classes, getCount here defaults to 0 instead of returning null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MetadataBlocks", propOrder = { "bk" })
public class CTMetadataBlocks {

	@XmlElement(required = true)
	protected List<CTMetadataBlock> bk;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the bk property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the bk property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBk().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMetadataBlock }
	 * 
	 * 
	 */
	public List<CTMetadataBlock> getBk() {
		if (bk == null) {
			bk = new ArrayList<CTMetadataBlock>();
		}
		return this.bk;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 */
	public long getCount() {
		// An absent count reads as 0, the same as an explicit 0. The field stays null, so nothing
		// is written for it.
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
