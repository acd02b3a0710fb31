package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * extLst has no annotation but is still bound as a child element under FIELD access. propOrder
 * lists it as the only element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellStyle", propOrder = { "extLst" })
public class CTCellStyle {

	protected CTExtensionList extLst;
	@XmlAttribute(name = "name")
	protected String name;
	// This is a primitive long, so it can never be absent. A new instance holds 0, which is
	// written out unless it is set. It carries no unsignedInt schema type, unlike builtinId.
	@XmlAttribute(name = "xfId", required = true)
	protected long xfId;
	// builtinId and iLevel are unsignedInt values kept as Long, so null marks an absent attribute.
	@XmlAttribute(name = "builtinId")
	@XmlSchemaType(name = "unsignedInt")
	protected Long builtinId;
	@XmlAttribute(name = "iLevel")
	@XmlSchemaType(name = "unsignedInt")
	protected Long iLevel;
	// hidden and customBuiltin have no defaults. The is-getters return nullable Booleans.
	@XmlAttribute(name = "hidden")
	protected Boolean hidden;
	@XmlAttribute(name = "customBuiltin")
	protected Boolean customBuiltin;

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
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the xfId property.
	 * 
	 */
	public long getXfId() {
		// This returns 0 both for a new instance and for an explicit 0, and the two cannot be told
		// apart.
		return xfId;
	}

	/**
	 * Sets the value of the xfId property.
	 * 
	 */
	public void setXfId(long value) {
		this.xfId = value;
	}

	/**
	 * Gets the value of the builtinId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getBuiltinId() {
		return builtinId;
	}

	/**
	 * Sets the value of the builtinId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setBuiltinId(Long value) {
		this.builtinId = value;
	}

	/**
	 * Gets the value of the iLevel property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getILevel() {
		return iLevel;
	}

	/**
	 * Sets the value of the iLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setILevel(Long value) {
		this.iLevel = value;
	}

	/**
	 * Gets the value of the hidden property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isHidden() {
		return hidden;
	}

	/**
	 * Sets the value of the hidden property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHidden(Boolean value) {
		this.hidden = value;
	}

	/**
	 * Gets the value of the customBuiltin property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCustomBuiltin() {
		return customBuiltin;
	}

	/**
	 * Sets the value of the customBuiltin property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCustomBuiltin(Boolean value) {
		this.customBuiltin = value;
	}

}
