package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SmartTagTypes complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SmartTagTypes">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="smartTagType" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SmartTagType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SmartTagTypes", propOrder = { "smartTagType" })
public class CTSmartTagTypes {

	// Zero entries are legal under the schema.
	protected List<CTSmartTagType> smartTagType;

	/**
	 * Gets the value of the smartTagType property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the smartTagType property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSmartTagType().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTSmartTagType }
	 * 
	 * 
	 */
	public List<CTSmartTagType> getSmartTagType() {
		// Created on first access; an absent element and an empty list cannot be told apart
		// afterwards.
		if (smartTagType == null) {
			smartTagType = new ArrayList<CTSmartTagType>();
		}
		return this.smartTagType;
	}

}
