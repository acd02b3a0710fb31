package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_HeaderFooter complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_HeaderFooter">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="oddHeader" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="oddFooter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="evenHeader" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="evenFooter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="firstHeader" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="firstFooter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="differentOddEven" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="differentFirst" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="scaleWithDoc" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="alignWithMargins" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_HeaderFooter", propOrder = { "oddHeader", "oddFooter", "evenHeader", "evenFooter", "firstHeader",
		"firstFooter" })
public class CTHeaderFooter {

	// Each header and footer string is optional, and null means the element is absent rather than
	// empty text.
	protected String oddHeader;
	protected String oddFooter;
	protected String evenHeader;
	protected String evenFooter;
	protected String firstHeader;
	protected String firstFooter;
	// The Boolean attributes stay null when absent, so the getters below can apply the schema
	// default without the default being written back out.
	@XmlAttribute(name = "differentOddEven")
	protected Boolean differentOddEven;
	@XmlAttribute(name = "differentFirst")
	protected Boolean differentFirst;
	@XmlAttribute(name = "scaleWithDoc")
	protected Boolean scaleWithDoc;
	@XmlAttribute(name = "alignWithMargins")
	protected Boolean alignWithMargins;

	/**
	 * Gets the value of the oddHeader property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOddHeader() {
		return oddHeader;
	}

	/**
	 * Sets the value of the oddHeader property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOddHeader(String value) {
		this.oddHeader = value;
	}

	/**
	 * Gets the value of the oddFooter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOddFooter() {
		return oddFooter;
	}

	/**
	 * Sets the value of the oddFooter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOddFooter(String value) {
		this.oddFooter = value;
	}

	/**
	 * Gets the value of the evenHeader property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEvenHeader() {
		return evenHeader;
	}

	/**
	 * Sets the value of the evenHeader property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEvenHeader(String value) {
		this.evenHeader = value;
	}

	/**
	 * Gets the value of the evenFooter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEvenFooter() {
		return evenFooter;
	}

	/**
	 * Sets the value of the evenFooter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEvenFooter(String value) {
		this.evenFooter = value;
	}

	/**
	 * Gets the value of the firstHeader property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstHeader() {
		return firstHeader;
	}

	/**
	 * Sets the value of the firstHeader property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstHeader(String value) {
		this.firstHeader = value;
	}

	/**
	 * Gets the value of the firstFooter property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstFooter() {
		return firstFooter;
	}

	/**
	 * Sets the value of the firstFooter property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstFooter(String value) {
		this.firstFooter = value;
	}

	/**
	 * Gets the value of the differentOddEven property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isDifferentOddEven() {
		// An absent attribute reads as false; the field stays null, so the attribute is still left
		// out when the object is written again.
		if (differentOddEven == null) {
			return false;
		} else {
			return differentOddEven;
		}
	}

	/**
	 * Sets the value of the differentOddEven property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDifferentOddEven(Boolean value) {
		this.differentOddEven = value;
	}

	/**
	 * Gets the value of the differentFirst property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isDifferentFirst() {
		// An absent attribute reads as false, the same as an explicit false.
		if (differentFirst == null) {
			return false;
		} else {
			return differentFirst;
		}
	}

	/**
	 * Sets the value of the differentFirst property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDifferentFirst(Boolean value) {
		this.differentFirst = value;
	}

	/**
	 * Gets the value of the scaleWithDoc property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isScaleWithDoc() {
		// An absent attribute reads as true, unlike differentOddEven and differentFirst. Passing
		// null to the setter restores this default rather than setting false.
		if (scaleWithDoc == null) {
			return true;
		} else {
			return scaleWithDoc;
		}
	}

	/**
	 * Sets the value of the scaleWithDoc property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setScaleWithDoc(Boolean value) {
		this.scaleWithDoc = value;
	}

	/**
	 * Gets the value of the alignWithMargins property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isAlignWithMargins() {
		// An absent attribute reads as true as well, so only an explicit false turns it off.
		if (alignWithMargins == null) {
			return true;
		} else {
			return alignWithMargins;
		}
	}

	/**
	 * Sets the value of the alignWithMargins property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAlignWithMargins(Boolean value) {
		this.alignWithMargins = value;
	}

}
