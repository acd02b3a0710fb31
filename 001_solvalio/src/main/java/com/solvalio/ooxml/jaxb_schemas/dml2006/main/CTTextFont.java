package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Field access, as in the other schema classes, so the getters below do not affect serialization.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextFont")
public class CTTextFont {

	/**
	 * required only affects schema generation and output; JAXB does not reject input that lacks
	 * it, so typeface can still be null.
	 */
	@XmlAttribute(name = "typeface", required = true)
	protected String typeface;
	@XmlAttribute(name = "panose")
	@XmlJavaTypeAdapter(HexBinaryAdapter.class)
	protected byte[] panose;
	@XmlAttribute(name = "pitchFamily")
	protected Byte pitchFamily;
	@XmlAttribute(name = "charset")
	protected Byte charset;

	/**
	 * Gets the value of the typeface property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTypeface() {
		return typeface;
	}

	/**
	 * Sets the value of the typeface property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTypeface(String value) {
		this.typeface = value;
	}

	/**
	 * Gets the value of the panose property.
	 * 
	 * @return possible object is byte[]
	 * 
	 */
	public byte[] getPanose() {
		return panose;
	}

	/**
	 * Sets the value of the panose property.
	 * 
	 * @param value
	 *            allowed object is byte[]
	 */
	public void setPanose(byte[] value) {
		this.panose = value;
	}

	/**
	 * Gets the value of the pitchFamily property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public byte getPitchFamily() {
		if (pitchFamily == null)
			return 0;
		else
			return pitchFamily;
	}

	/**
	 * Sets the value of the pitchFamily property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setPitchFamily(Byte value) {
		this.pitchFamily = value;
	}

	/**
	 * Gets the value of the charset property.
	 * 
	 * @return possible object is {@link Byte }
	 * 
	 */
	public byte getCharset() {
		if (charset == null)
			return 1;
		else
			return charset;
	}

	/**
	 * Sets the value of the charset property.
	 * 
	 * @param value
	 *            allowed object is {@link Byte }
	 * 
	 */
	public void setCharset(Byte value) {
		this.charset = value;
	}
}
