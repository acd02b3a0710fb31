package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SingleXmlCells complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SingleXmlCells">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="singleXmlCell" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_SingleXmlCell" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SingleXmlCells", propOrder = { "singleXmlCell" })
public class CTSingleXmlCells {

	// The schema requires one or more cells; an empty list is not rejected here.
	@XmlElement(required = true)
	protected List<CTSingleXmlCell> singleXmlCell;

	/**
	 * Gets the value of the singleXmlCell property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the singleXmlCell property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSingleXmlCell().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTSingleXmlCell }
	 * 
	 * 
	 */
	public List<CTSingleXmlCell> getSingleXmlCell() {
		// Lazily created; callers get the stored list, never a copy and never null.
		if (singleXmlCell == null) {
			singleXmlCell = new ArrayList<CTSingleXmlCell>();
		}
		return this.singleXmlCell;
	}

}
