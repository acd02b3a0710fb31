package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Here getCount returns the raw Long, unlike the classes that default to 0. Callers must handle
 * null when the attribute is absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MeasureDimensionMaps", propOrder = { "map" })
public class CTMeasureDimensionMaps {

	// Optional repeated element. getMap creates the list lazily and returns it live, and the count
	// attribute is not kept in step with its size.
	protected List<CTMeasureDimensionMap> map;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the map property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the map property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMap().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMeasureDimensionMap }
	 * 
	 * 
	 */
	public List<CTMeasureDimensionMap> getMap() {
		if (map == null) {
			map = new ArrayList<CTMeasureDimensionMap>();
		}
		return this.map;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return
	 *         possible object is {@link Long }
	 *         
	 */
	public Long getCount() {
		// Null means the attribute was absent. Unboxing it straight into a long throws
		// NullPointerException.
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
