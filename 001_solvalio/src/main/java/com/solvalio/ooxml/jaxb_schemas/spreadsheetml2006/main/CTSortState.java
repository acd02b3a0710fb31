package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SortState complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SortState">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sortCondition" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SortCondition" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="columnSort" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="caseSensitive" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="sortMethod" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_SortMethod" />
 *       &lt;attribute name="ref" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Ref" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SortState", propOrder = { "sortCondition", "extLst" })
public class CTSortState {

	// Zero or more conditions; propOrder writes them before extLst.
	protected List<CTSortCondition> sortCondition;
	protected CTExtensionList extLst;
	@XmlAttribute(name = "columnSort")
	protected Boolean columnSort;
	@XmlAttribute(name = "caseSensitive")
	protected Boolean caseSensitive;
	@XmlAttribute(name = "sortMethod")
	protected STSortMethod sortMethod;
	// Required by the schema but a plain String, so it is null until set and is not checked here.
	@XmlAttribute(name = "ref", required = true)
	protected String ref;

	/**
	 * Gets the value of the sortCondition property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the sortCondition property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSortCondition().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTSortCondition }
	 * 
	 * 
	 */
	public List<CTSortCondition> getSortCondition() {
		// Created on first access so callers can add conditions without a null check.
		if (sortCondition == null) {
			sortCondition = new ArrayList<CTSortCondition>();
		}
		return this.sortCondition;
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
	 * @param value allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the columnSort property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isColumnSort() {
		// Absent reads as false.
		if (columnSort == null) {
			return false;
		} else {
			return columnSort;
		}
	}

	/**
	 * Sets the value of the columnSort property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setColumnSort(Boolean value) {
		this.columnSort = value;
	}

	/**
	 * Gets the value of the caseSensitive property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isCaseSensitive() {
		// Absent reads as false, so an absent attribute and an explicit false look the same
		// through this getter.
		if (caseSensitive == null) {
			return false;
		} else {
			return caseSensitive;
		}
	}

	/**
	 * Sets the value of the caseSensitive property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setCaseSensitive(Boolean value) {
		this.caseSensitive = value;
	}

	/**
	 * Gets the value of the sortMethod property.
	 * 
	 * @return possible object is {@link STSortMethod }
	 * 
	 */
	public STSortMethod getSortMethod() {
		// Absent reads as STSortMethod.NONE; setting null restores that default.
		if (sortMethod == null) {
			return STSortMethod.NONE;
		} else {
			return sortMethod;
		}
	}

	/**
	 * Sets the value of the sortMethod property.
	 * 
	 * @param value allowed object is {@link STSortMethod }
	 * 
	 */
	public void setSortMethod(STSortMethod value) {
		this.sortMethod = value;
	}

	/**
	 * Gets the value of the ref property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRef() {
		return ref;
	}

	/**
	 * Sets the value of the ref property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setRef(String value) {
		this.ref = value;
	}

}
