package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_CustSplit complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_CustSplit">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="secondPiePt" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustSplit", propOrder = { "secondPiePt" })
public class CTCustSplit {

	// Each entry is a CTUnsignedInt element; the list starts null and the schema allows zero or
	// more entries.
	protected List<CTUnsignedInt> secondPiePt;

	/**
	 * Gets the value of the secondPiePt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the secondPiePt property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSecondPiePt().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTUnsignedInt }
	 * 
	 * 
	 */
	public List<CTUnsignedInt> getSecondPiePt() {
		// Created on first access so the getter never returns null; an empty list writes no
		// secondPiePt elements.
		if (secondPiePt == null) {
			secondPiePt = new ArrayList<CTUnsignedInt>();
		}
		// This is the live list, so additions and removals here change what is marshalled.
		return this.secondPiePt;
	}

}
