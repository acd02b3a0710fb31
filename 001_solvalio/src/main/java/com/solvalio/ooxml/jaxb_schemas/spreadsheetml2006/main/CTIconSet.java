package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_IconSet complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_IconSet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="cfvo" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Cfvo" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="iconSet" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_IconSetType" default="3TrafficLights1" />
 *       &lt;attribute name="showValue" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="percent" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="reverse" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_IconSet", propOrder = { "cfvo" })
public class CTIconSet {

	// The schema asks for at least one cfvo element; nothing here checks the count.
	@XmlElement(required = true)
	protected List<CTCfvo> cfvo;
	// Kept as a plain String, not an enum, so any value read from the file passes through
	// unchanged.
	@XmlAttribute(name = "iconSet")
	protected String iconSet;
	@XmlAttribute(name = "showValue")
	protected Boolean showValue;
	@XmlAttribute(name = "percent")
	protected Boolean percent;
	@XmlAttribute(name = "reverse")
	protected Boolean reverse;

	/**
	 * Gets the value of the cfvo property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cfvo property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCfvo().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCfvo }
	 * 
	 * 
	 */
	public List<CTCfvo> getCfvo() {
		if (cfvo == null) {
			cfvo = new ArrayList<CTCfvo>();
		}
		return this.cfvo;
	}

	/**
	 * Gets the value of the iconSet property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIconSet() {
		// An absent attribute yields the schema default string; the field stays null, so that
		// default is not written out.
		if (iconSet == null) {
			return "3TrafficLights1";
		} else {
			return iconSet;
		}
	}

	/**
	 * Sets the value of the iconSet property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIconSet(String value) {
		this.iconSet = value;
	}

	/**
	 * Gets the value of the showValue property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isShowValue() {
		// An absent attribute reads as true, matching the schema default.
		if (showValue == null) {
			return true;
		} else {
			return showValue;
		}
	}

	/**
	 * Sets the value of the showValue property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowValue(Boolean value) {
		this.showValue = value;
	}

	/**
	 * Gets the value of the percent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isPercent() {
		// An absent attribute reads as true, matching the schema default.
		if (percent == null) {
			return true;
		} else {
			return percent;
		}
	}

	/**
	 * Sets the value of the percent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setPercent(Boolean value) {
		this.percent = value;
	}

	/**
	 * Gets the value of the reverse property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isReverse() {
		// The schema gives no default, and the code treats an absent value as false.
		if (reverse == null) {
			return false;
		} else {
			return reverse;
		}
	}

	/**
	 * Sets the value of the reverse property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setReverse(Boolean value) {
		this.reverse = value;
	}

}
