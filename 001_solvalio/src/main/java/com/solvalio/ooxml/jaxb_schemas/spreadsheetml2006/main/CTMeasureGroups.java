package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * count is a nullable Long with no default in the getter. Nothing ties it to the number of
 * measureGroup entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MeasureGroups", propOrder = { "measureGroup" })
public class CTMeasureGroups {

	protected List<CTMeasureGroup> measureGroup;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the measureGroup property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the measureGroup property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMeasureGroup().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMeasureGroup }
	 * 
	 * 
	 */
	public List<CTMeasureGroup> getMeasureGroup() {
		// Lazy creation means callers always get a live list. Entries added through it are written
		// in list order.
		if (measureGroup == null) {
			measureGroup = new ArrayList<CTMeasureGroup>();
		}
		return this.measureGroup;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getCount() {
		// Returns null when the attribute is absent, so callers must check before unboxing. count
		// is never derived from the list size.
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
