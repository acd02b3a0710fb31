package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FontScheme complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FontScheme">
 *   &lt;attribute name="val" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_FontScheme" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FontScheme")
public class CTFontScheme {

	/**
	 * Enum-typed value. Text that matches no STFontScheme constant generally unmarshals to null
	 * rather than failing.
	 */
	@XmlAttribute(name = "val", required = true)
	protected STFontScheme val;

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link STFontScheme }
	 * 
	 */
	public STFontScheme getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link STFontScheme }
	 * 
	 */
	public void setVal(STFontScheme value) {
		this.val = value;
	}

}
