package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SmartTagPr complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SmartTagPr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="embed" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="show" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_SmartTagShow" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SmartTagPr")
public class CTSmartTagPr {

	/**
	 * Nullable so absence survives a round trip; the getter reads absent as false.
	 */
	@XmlAttribute(name = "embed")
	protected Boolean embed;
	@XmlAttribute(name = "show")
	protected STSmartTagShow show;

	/**
	 * Gets the value of the embed property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isEmbed() {
		if (embed == null) {
			return false;
		} else {
			return embed;
		}
	}

	/**
	 * Sets the value of the embed property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setEmbed(Boolean value) {
		this.embed = value;
	}

	/**
	 * Gets the value of the show property.
	 * 
	 * @return possible object is {@link STSmartTagShow }
	 * 
	 */
	public STSmartTagShow getShow() {
		// Absent reads as STSmartTagShow.ALL, so callers never get null from this getter.
		if (show == null) {
			return STSmartTagShow.ALL;
		} else {
			return show;
		}
	}

	/**
	 * Sets the value of the show property.
	 * 
	 * @param value allowed object is {@link STSmartTagShow }
	 * 
	 */
	public void setShow(STSmartTagShow value) {
		this.show = value;
	}

}
