package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_I complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_I">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="x" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_X" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="t" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_ItemType" default="data" />
 *       &lt;attribute name="r" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" default="0" />
 *       &lt;attribute name="i" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" default="0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_I", propOrder = { "x" })
public class CTI {

	// Optional and repeatable; stays null until getX is first called.
	protected List<CTX> x;
	@XmlAttribute(name = "t")
	protected STItemType t;
	// Held as Long to fit the full unsignedInt range. A null value reads as 0 through getR.
	@XmlAttribute(name = "r")
	@XmlSchemaType(name = "unsignedInt")
	protected Long r;
	@XmlAttribute(name = "i")
	@XmlSchemaType(name = "unsignedInt")
	protected Long i;

	/**
	 * Gets the value of the x property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the x property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getX().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTX }
	 * 
	 * 
	 */
	public List<CTX> getX() {
		if (x == null) {
			x = new ArrayList<CTX>();
		}
		return this.x;
	}

	/**
	 * Gets the value of the t property.
	 * 
	 * @return possible object is {@link STItemType }
	 * 
	 */
	public STItemType getT() {
		// Falls back to DATA, the schema default, when the attribute is absent. The field itself
		// stays null.
		if (t == null) {
			return STItemType.DATA;
		} else {
			return t;
		}
	}

	/**
	 * Sets the value of the t property.
	 * 
	 * @param value
	 *            allowed object is {@link STItemType }
	 * 
	 */
	public void setT(STItemType value) {
		this.t = value;
	}

	/**
	 * Gets the value of the r property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getR() {
		// Returns the primitive 0 for an absent attribute, so callers cannot tell an absent value
		// from an explicit 0.
		if (r == null) {
			return 0l;
		} else {
			return r;
		}
	}

	/**
	 * Sets the value of the r property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setR(Long value) {
		this.r = value;
	}

	/**
	 * Gets the value of the i property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getI() {
		// As with r, absent and explicit 0 look the same to callers.
		if (i == null) {
			return 0l;
		} else {
			return i;
		}
	}

	/**
	 * Sets the value of the i property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setI(Long value) {
		this.i = value;
	}

}
