package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AdjLst complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_AdjLst">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="adj" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Adj" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AdjLst", propOrder = { "adj" })
public class CTAdjLst {

	// The list stays null until the getter is first called, so direct field access inside this
	// class can see null.
	protected List<CTAdj> adj;

	/**
	 * Gets the value of the adj property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the adj property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAdj().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTAdj }
	 * 
	 * 
	 */
	public List<CTAdj> getAdj() {
		// Creating the list lazily means an empty adj list is never written, and callers never
		// receive null.
		if (adj == null) {
			adj = new ArrayList<CTAdj>();
		}
		return this.adj;
	}

}
