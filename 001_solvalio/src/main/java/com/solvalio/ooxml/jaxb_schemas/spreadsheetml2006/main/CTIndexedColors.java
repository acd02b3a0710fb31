package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_IndexedColors complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_IndexedColors">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="rgbColor" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_RgbColor" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_IndexedColors", propOrder = { "rgbColor" })
public class CTIndexedColors {

	// The schema asks for at least one rgbColor element; nothing here enforces it.
	@XmlElement(required = true)
	protected List<CTRgbColor> rgbColor;

	/**
	 * Gets the value of the rgbColor property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the rgbColor property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRgbColor().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTRgbColor }
	 * 
	 * 
	 */
	public List<CTRgbColor> getRgbColor() {
		// Created lazily; the returned list is the live field, so changes to it go straight into
		// this object.
		if (rgbColor == null) {
			rgbColor = new ArrayList<CTRgbColor>();
		}
		return this.rgbColor;
	}

}
