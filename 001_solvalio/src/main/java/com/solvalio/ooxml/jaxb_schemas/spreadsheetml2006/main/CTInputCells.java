package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_InputCells complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_InputCells">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="r" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_CellRef" />
 *       &lt;attribute name="deleted" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="undone" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="numFmtId" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_InputCells")
public class CTInputCells {

	/**
	 * A required cell reference, kept as raw text without parsing or checking.
	 */
	@XmlAttribute(name = "r", required = true)
	protected String r;
	@XmlAttribute(name = "deleted")
	protected Boolean deleted;
	@XmlAttribute(name = "undone")
	protected Boolean undone;
	/**
	 * Required and kept as text whatever the cell type.
	 */
	@XmlAttribute(name = "val", required = true)
	protected String val;
	/**
	 * No XmlSchemaType marks it unsignedInt, unlike similar fields elsewhere; null means the
	 * attribute is absent.
	 */
	@XmlAttribute(name = "numFmtId")
	protected Long numFmtId;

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

	/**
	 * Gets the value of the deleted property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isDeleted() {
		// An absent attribute reads as false.
		if (deleted == null) {
			return false;
		} else {
			return deleted;
		}
	}

	/**
	 * Sets the value of the deleted property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDeleted(Boolean value) {
		this.deleted = value;
	}

	/**
	 * Gets the value of the undone property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isUndone() {
		// An absent attribute reads as false.
		if (undone == null) {
			return false;
		} else {
			return undone;
		}
	}

	/**
	 * Sets the value of the undone property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setUndone(Boolean value) {
		this.undone = value;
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
	 * Gets the value of the numFmtId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getNumFmtId() {
		return numFmtId;
	}

	/**
	 * Sets the value of the numFmtId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setNumFmtId(Long value) {
		this.numFmtId = value;
	}

}
