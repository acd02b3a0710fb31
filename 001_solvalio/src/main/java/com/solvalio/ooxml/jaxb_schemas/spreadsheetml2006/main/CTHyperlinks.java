package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Hyperlinks complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Hyperlinks">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="hyperlink" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Hyperlink" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Hyperlinks", propOrder = { "hyperlink" })
public class CTHyperlinks {

	// The schema asks for one or more hyperlink elements; an empty list is not rejected here.
	@XmlElement(required = true)
	protected List<CTHyperlink> hyperlink;

	/**
	 * Gets the value of the hyperlink property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the hyperlink property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getHyperlink().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTHyperlink }
	 * 
	 * 
	 */
	public List<CTHyperlink> getHyperlink() {
		// Created lazily so the getter never returns null; the returned list is the live field,
		// not a copy.
		if (hyperlink == null) {
			hyperlink = new ArrayList<CTHyperlink>();
		}
		return this.hyperlink;
	}

}
