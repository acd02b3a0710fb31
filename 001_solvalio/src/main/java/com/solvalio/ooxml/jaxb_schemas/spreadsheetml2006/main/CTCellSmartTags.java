package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The attribute r is marked required, but a new instance leaves it null until setR is called.
 * Marshalling does not fill it in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellSmartTags", propOrder = { "cellSmartTag" })
public class CTCellSmartTags {

	@XmlElement(required = true)
	protected List<CTCellSmartTag> cellSmartTag;
	@XmlAttribute(name = "r", required = true)
	protected String r;

	/**
	 * Gets the value of the cellSmartTag property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the cellSmartTag property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCellSmartTag().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCellSmartTag }
	 * 
	 * 
	 */
	public List<CTCellSmartTag> getCellSmartTag() {
		// The list is created on first access, so the result is never null. Edits to the returned
		// list go straight into this object.
		if (cellSmartTag == null) {
			cellSmartTag = new ArrayList<CTCellSmartTag>();
		}
		return this.cellSmartTag;
	}

	/**
	 * Gets the value of the r property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getR() {
		return r;
	}

	/**
	 * Sets the value of the r property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setR(String value) {
		this.r = value;
	}

}
