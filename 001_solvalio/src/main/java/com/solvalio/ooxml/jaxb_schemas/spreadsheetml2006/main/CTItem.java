package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Item complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Item">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="n" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="t" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_ItemType" default="data" />
 *       &lt;attribute name="h" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="sd" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="f" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="m" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="c" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="x" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="d" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="e" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Item")
public class CTItem {

	/**
	 * Optional; null means no n attribute was given.
	 */
	@XmlAttribute(name = "n")
	protected String n;
	@XmlAttribute(name = "t")
	protected STItemType t;
	@XmlAttribute(name = "h")
	protected Boolean h;
	@XmlAttribute(name = "s")
	protected Boolean s;
	@XmlAttribute(name = "sd")
	protected Boolean sd;
	@XmlAttribute(name = "f")
	protected Boolean f;
	@XmlAttribute(name = "m")
	protected Boolean m;
	@XmlAttribute(name = "c")
	protected Boolean c;
	/**
	 * Optional, with no default, so null is returned as is, unlike the defaulted flags.
	 */
	@XmlAttribute(name = "x")
	@XmlSchemaType(name = "unsignedInt")
	protected Long x;
	@XmlAttribute(name = "d")
	protected Boolean d;
	@XmlAttribute(name = "e")
	protected Boolean e;

	/**
	 * Gets the value of the n property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getN() {
		return n;
	}

	/**
	 * Sets the value of the n property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setN(String value) {
		this.n = value;
	}

	/**
	 * Gets the value of the t property.
	 * 
	 * @return possible object is {@link STItemType }
	 * 
	 */
	public STItemType getT() {
		// Falls back to DATA, the schema default, when the attribute is absent.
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
	 * Gets the value of the h property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isH() {
		// An absent attribute reads as false.
		if (h == null) {
			return false;
		} else {
			return h;
		}
	}

	/**
	 * Sets the value of the h property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setH(Boolean value) {
		this.h = value;
	}

	/**
	 * Gets the value of the s property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isS() {
		// An absent attribute reads as false.
		if (s == null) {
			return false;
		} else {
			return s;
		}
	}

	/**
	 * Sets the value of the s property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setS(Boolean value) {
		this.s = value;
	}

	/**
	 * Gets the value of the sd property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isSd() {
		// An absent attribute reads as true, one of the two flags here whose default is true.
		if (sd == null) {
			return true;
		} else {
			return sd;
		}
	}

	/**
	 * Sets the value of the sd property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSd(Boolean value) {
		this.sd = value;
	}

	/**
	 * Gets the value of the f property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isF() {
		// An absent attribute reads as false.
		if (f == null) {
			return false;
		} else {
			return f;
		}
	}

	/**
	 * Sets the value of the f property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setF(Boolean value) {
		this.f = value;
	}

	/**
	 * Gets the value of the m property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isM() {
		// An absent attribute reads as false.
		if (m == null) {
			return false;
		} else {
			return m;
		}
	}

	/**
	 * Sets the value of the m property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setM(Boolean value) {
		this.m = value;
	}

	/**
	 * Gets the value of the c property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isC() {
		// An absent attribute reads as false.
		if (c == null) {
			return false;
		} else {
			return c;
		}
	}

	/**
	 * Sets the value of the c property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setC(Boolean value) {
		this.c = value;
	}

	/**
	 * Gets the value of the x property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getX() {
		return x;
	}

	/**
	 * Sets the value of the x property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setX(Long value) {
		this.x = value;
	}

	/**
	 * Gets the value of the d property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isD() {
		// An absent attribute reads as false.
		if (d == null) {
			return false;
		} else {
			return d;
		}
	}

	/**
	 * Sets the value of the d property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setD(Boolean value) {
		this.d = value;
	}

	/**
	 * Gets the value of the e property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isE() {
		// An absent attribute reads as true, matching the schema default, unlike most flags in
		// this class.
		if (e == null) {
			return true;
		} else {
			return e;
		}
	}

	/**
	 * Sets the value of the e property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setE(Boolean value) {
		this.e = value;
	}

}
