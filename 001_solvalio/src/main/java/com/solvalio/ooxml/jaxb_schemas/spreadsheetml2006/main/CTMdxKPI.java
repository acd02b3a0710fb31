package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for an MDX KPI reference. All three attributes are required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MdxKPI")
public class CTMdxKPI {

	/**
	 * A primitive long cannot be null, so an unset n stays 0 and is written as 0, not omitted.
	 * unsignedInt values above the int range are why long is used.
	 */
	@XmlAttribute(name = "n", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long n;
	@XmlAttribute(name = "np", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long np;
	/**
	 * p has no default, so a null p marshals with the required attribute missing.
	 */
	@XmlAttribute(name = "p", required = true)
	protected STMdxKPIProperty p;

	/**
	 * Gets the value of the n property.
	 * 
	 */
	public long getN() {
		return n;
	}

	/**
	 * Sets the value of the n property.
	 * 
	 */
	public void setN(long value) {
		this.n = value;
	}

	/**
	 * Gets the value of the np property.
	 * 
	 */
	public long getNp() {
		return np;
	}

	/**
	 * Sets the value of the np property.
	 * 
	 */
	public void setNp(long value) {
		this.np = value;
	}

	/**
	 * Gets the value of the p property.
	 * 
	 * @return
	 *         possible object is {@link STMdxKPIProperty }
	 *         
	 */
	public STMdxKPIProperty getP() {
		return p;
	}

	/**
	 * Sets the value of the p property.
	 * 
	 * @param value
	 *            allowed object is {@link STMdxKPIProperty }
	 *            
	 */
	public void setP(STMdxKPIProperty value) {
		this.p = value;
	}

}
