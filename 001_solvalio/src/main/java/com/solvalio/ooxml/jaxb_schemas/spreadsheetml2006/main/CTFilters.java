package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes.STCalendarType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Filters complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Filters">
 *   &lt;sequence>
 *     &lt;element name="filter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Filter" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="dateGroupItem" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_DateGroupItem" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="blank" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *   &lt;attribute name="calendarType" type="{http://schemas.openxmlformats.org/officeDocument/2006/sharedTypes}ST_CalendarType" default="none" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Filters", propOrder = { "filter", "dateGroupItem" })
public class CTFilters {

	// Both lists are created lazily and marshalled in propOrder, with all filter elements written
	// before any dateGroupItem.
	protected List<CTFilter> filter;
	protected List<CTDateGroupItem> dateGroupItem;
	@XmlAttribute(name = "blank")
	protected Boolean blank;
	@XmlAttribute(name = "calendarType")
	protected STCalendarType calendarType;

	/**
	 * Gets the value of the filter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the filter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFilter().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTFilter }
	 * 
	 * 
	 */
	public List<CTFilter> getFilter() {
		if (filter == null) {
			filter = new ArrayList<CTFilter>();
		}
		return this.filter;
	}

	/**
	 * Gets the value of the dateGroupItem property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the dateGroupItem property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDateGroupItem().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTDateGroupItem }
	 * 
	 * 
	 */
	public List<CTDateGroupItem> getDateGroupItem() {
		if (dateGroupItem == null) {
			dateGroupItem = new ArrayList<CTDateGroupItem>();
		}
		return this.dateGroupItem;
	}

	/**
	 * Gets the value of the blank property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isBlank() {
		// An absent blank attribute reads as false. Setting null restores that default without
		// writing the attribute.
		if (blank == null) {
			return false;
		} else {
			return blank;
		}
	}

	/**
	 * Sets the value of the blank property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setBlank(Boolean value) {
		this.blank = value;
	}

	/**
	 * Gets the value of the calendarType property.
	 * 
	 * @return possible object is {@link STCalendarType }
	 * 
	 */
	public STCalendarType getCalendarType() {
		// The schema default "none" is applied only on read, so a null field omits the attribute
		// on marshal while the getter still reports NONE.
		if (calendarType == null) {
			return STCalendarType.NONE;
		} else {
			return calendarType;
		}
	}

	/**
	 * Sets the value of the calendarType property.
	 * 
	 * @param value
	 *            allowed object is {@link STCalendarType }
	 * 
	 */
	public void setCalendarType(STCalendarType value) {
		this.calendarType = value;
	}

}
