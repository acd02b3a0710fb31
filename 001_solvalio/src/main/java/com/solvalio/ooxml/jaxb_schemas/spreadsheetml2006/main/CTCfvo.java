package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * type is required and has no default, so getType returns null on a new instance until it is set.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Cfvo", propOrder = { "extLst" })
public class CTCfvo {

	protected CTExtensionList extLst;
	@XmlAttribute(name = "type", required = true)
	protected STCfvoType type;
	// val is kept as a raw string. It is not parsed or checked here.
	@XmlAttribute(name = "val")
	protected String val;
	@XmlAttribute(name = "gte")
	protected Boolean gte;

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
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link STCfvoType }
	 * 
	 */
	public STCfvoType getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link STCfvoType }
	 * 
	 */
	public void setType(STCfvoType value) {
		this.type = value;
	}

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVal(String value) {
		this.val = value;
	}

	/**
	 * Gets the value of the gte property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isGte() {
		// An absent gte reads as true. Only an explicit false turns it off, and setting null
		// restores true.
		if (gte == null) {
			return true;
		} else {
			return gte;
		}
	}

	/**
	 * Sets the value of the gte property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setGte(Boolean value) {
		this.gte = value;
	}

}
