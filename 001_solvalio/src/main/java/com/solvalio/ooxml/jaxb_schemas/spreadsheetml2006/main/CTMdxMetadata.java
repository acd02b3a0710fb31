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
 * count is an optional attribute held as a Long, so null means absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MdxMetadata", propOrder = { "mdx" })
public class CTMdxMetadata {

	// At least one mdx element is required by the schema, yet an empty list still marshals with
	// none written.
	@XmlElement(required = true)
	protected List<CTMdx> mdx;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the mdx property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the mdx property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMdx().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTMdx }
	 * 
	 * 
	 */
	public List<CTMdx> getMdx() {
		if (mdx == null) {
			mdx = new ArrayList<CTMdx>();
		}
		return this.mdx;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 */
	public long getCount() {
		// An absent count reads as 0, so getCount cannot tell a missing attribute from an explicit
		// 0. setCount(null) clears the attribute again.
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
