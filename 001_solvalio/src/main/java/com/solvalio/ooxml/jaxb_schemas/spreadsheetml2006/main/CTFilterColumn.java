package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FilterColumn complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FilterColumn">
 *   &lt;sequence>
 *     &lt;choice minOccurs="0">
 *       &lt;element name="filters" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Filters"/>
 *       &lt;element name="top10" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Top10"/>
 *       &lt;element name="customFilters" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_CustomFilters"/>
 *       &lt;element name="dynamicFilter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_DynamicFilter"/>
 *       &lt;element name="colorFilter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ColorFilter"/>
 *       &lt;element name="iconFilter" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_IconFilter"/>
 *     &lt;/choice>
 *     &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="colId" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *   &lt;attribute name="hiddenButton" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *   &lt;attribute name="showButton" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FilterColumn", propOrder = { "filters", "top10", "customFilters", "dynamicFilter", "colorFilter",
		"iconFilter", "extLst" })
public class CTFilterColumn {

	// These six fields form a schema choice with at most one set. The setters do not clear the
	// others, so callers must keep that rule themselves.
	protected CTFilters filters;
	protected CTTop10 top10;
	protected CTCustomFilters customFilters;
	protected CTDynamicFilter dynamicFilter;
	protected CTColorFilter colorFilter;
	protected CTIconFilter iconFilter;
	protected CTExtensionList extLst;
	// Required, so it is a primitive long. An absent attribute cannot be told apart from 0, and 0
	// is also what a new instance holds.
	@XmlAttribute(name = "colId", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long colId;
	@XmlAttribute(name = "hiddenButton")
	protected Boolean hiddenButton;
	@XmlAttribute(name = "showButton")
	protected Boolean showButton;

	/**
	 * Gets the value of the filters property.
	 * 
	 * @return possible object is {@link CTFilters }
	 * 
	 */
	public CTFilters getFilters() {
		return filters;
	}

	/**
	 * Sets the value of the filters property.
	 * 
	 * @param value
	 *            allowed object is {@link CTFilters }
	 * 
	 */
	public void setFilters(CTFilters value) {
		this.filters = value;
	}

	/**
	 * Gets the value of the top10 property.
	 * 
	 * @return possible object is {@link CTTop10 }
	 * 
	 */
	public CTTop10 getTop10() {
		return top10;
	}

	/**
	 * Sets the value of the top10 property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTop10 }
	 * 
	 */
	public void setTop10(CTTop10 value) {
		this.top10 = value;
	}

	/**
	 * Gets the value of the customFilters property.
	 * 
	 * @return possible object is {@link CTCustomFilters }
	 * 
	 */
	public CTCustomFilters getCustomFilters() {
		return customFilters;
	}

	/**
	 * Sets the value of the customFilters property.
	 * 
	 * @param value
	 *            allowed object is {@link CTCustomFilters }
	 * 
	 */
	public void setCustomFilters(CTCustomFilters value) {
		this.customFilters = value;
	}

	/**
	 * Gets the value of the dynamicFilter property.
	 * 
	 * @return possible object is {@link CTDynamicFilter }
	 * 
	 */
	public CTDynamicFilter getDynamicFilter() {
		return dynamicFilter;
	}

	/**
	 * Sets the value of the dynamicFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDynamicFilter }
	 * 
	 */
	public void setDynamicFilter(CTDynamicFilter value) {
		this.dynamicFilter = value;
	}

	/**
	 * Gets the value of the colorFilter property.
	 * 
	 * @return possible object is {@link CTColorFilter }
	 * 
	 */
	public CTColorFilter getColorFilter() {
		return colorFilter;
	}

	/**
	 * Sets the value of the colorFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColorFilter }
	 * 
	 */
	public void setColorFilter(CTColorFilter value) {
		this.colorFilter = value;
	}

	/**
	 * Gets the value of the iconFilter property.
	 * 
	 * @return possible object is {@link CTIconFilter }
	 * 
	 */
	public CTIconFilter getIconFilter() {
		return iconFilter;
	}

	/**
	 * Sets the value of the iconFilter property.
	 * 
	 * @param value
	 *            allowed object is {@link CTIconFilter }
	 * 
	 */
	public void setIconFilter(CTIconFilter value) {
		this.iconFilter = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTExtensionList }
	 * 
	 */
	public CTExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the colId property.
	 * 
	 */
	public long getColId() {
		return colId;
	}

	/**
	 * Sets the value of the colId property.
	 * 
	 */
	public void setColId(long value) {
		this.colId = value;
	}

	/**
	 * Gets the value of the hiddenButton property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isHiddenButton() {
		// An absent attribute reads as false, yet setHiddenButton(null) keeps the attribute
		// unwritten rather than writing false.
		if (hiddenButton == null) {
			return false;
		} else {
			return hiddenButton;
		}
	}

	/**
	 * Sets the value of the hiddenButton property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHiddenButton(Boolean value) {
		this.hiddenButton = value;
	}

	/**
	 * Gets the value of the showButton property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isShowButton() {
		// Unlike hiddenButton, this defaults to true when absent, so a null field means the button
		// is shown.
		if (showButton == null) {
			return true;
		} else {
			return showButton;
		}
	}

	/**
	 * Sets the value of the showButton property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowButton(Boolean value) {
		this.showButton = value;
	}

}
