package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_PivotFmts complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_PivotFmts">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pivotFmt" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_PivotFmt" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotFmts", propOrder = { "pivotFmt" })
public class CTPivotFmts {

	// Null until getPivotFmt is first called; the getter below supplies the list.
	protected List<CTPivotFmt> pivotFmt;

	/**
	 * Gets the value of the pivotFmt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why
	 * there is not a <CODE>set</CODE> method for the pivotFmt property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPivotFmt().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTPivotFmt }
	 * 
	 * 
	 */
	public List<CTPivotFmt> getPivotFmt() {
		// Creating the list on demand lets an absent pivotFmt sequence and an empty one behave
		// alike.
		if (pivotFmt == null) {
			pivotFmt = new ArrayList<CTPivotFmt>();
		}
		// Never null; edits to the returned list are what get marshalled.
		return this.pivotFmt;
	}
}
