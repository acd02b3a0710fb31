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
 * Unlike the other count holders, this one defaults its getter to 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ChartFormats", propOrder = { "chartFormat" })
public class CTChartFormats {

	@XmlElement(required = true)
	protected List<CTChartFormat> chartFormat;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the chartFormat property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the chartFormat property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getChartFormat().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTChartFormat }
	 * 
	 * 
	 */
	public List<CTChartFormat> getChartFormat() {
		// The list is created on first access and returned live. There is no setter.
		if (chartFormat == null) {
			chartFormat = new ArrayList<CTChartFormat>();
		}
		return this.chartFormat;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 */
	public long getCount() {
		// An absent count reads as 0, even when the list has entries. The value does not reflect
		// the list size.
		if (count == null) {
			return 0;
		} else {
			return count;
		}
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
