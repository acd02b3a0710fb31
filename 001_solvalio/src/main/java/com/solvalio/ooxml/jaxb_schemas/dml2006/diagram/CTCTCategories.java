package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_CTCategories complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_CTCategories">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cat" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_CTCategory" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CTCategories", propOrder = { "cat" })
public class CTCTCategories {

	// Null until first accessed; the getter is the only path that guarantees a non-null list.
	protected List<CTCTCategory> cat;

	/**
	 * Gets the value of the cat property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cat property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCat().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCTCategory }
	 * 
	 * 
	 */
	public List<CTCTCategory> getCat() {
		// Lazy creation lets an element with no categories marshal without any cat children.
		if (cat == null) {
			cat = new ArrayList<CTCTCategory>();
		}
		return this.cat;
	}

}
