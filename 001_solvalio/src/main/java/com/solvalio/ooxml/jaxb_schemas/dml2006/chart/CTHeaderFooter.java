package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_HeaderFooter complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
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
 *       &lt;attribute name="alignWithMargins" type="{http://www.w3.org/2001/XMLSchema}boolean" default="true" />
 *       &lt;attribute name="differentOddEven" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="differentFirst" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_HeaderFooter", propOrder = { "oddHeader", "oddFooter", "evenHeader", "evenFooter",
		"firstHeader", "firstFooter" })
public class CTHeaderFooter {

	// Each of the six text fields is null when its element is absent, and propOrder writes them in
	// this order, odd before even before first.
	protected String oddHeader;
	protected String oddFooter;
	protected String evenHeader;
	protected String evenFooter;
	protected String firstHeader;
	protected String firstFooter;
	// The three flags are kept as nullable Boolean so that an absent attribute stays absent when
	// the object is written back, while the is-getters still return the default value.
	@XmlAttribute(name = "alignWithMargins")
	protected Boolean alignWithMargins;
	@XmlAttribute(name = "differentOddEven")
	protected Boolean differentOddEven;
	@XmlAttribute(name = "differentFirst")
	protected Boolean differentFirst;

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
	 * Gets the value of the alignWithMargins property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isAlignWithMargins() {
		// An absent alignWithMargins counts as true, the one flag here whose default is on.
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
		// Passing null clears the attribute, and isAlignWithMargins then returns true again.
		this.alignWithMargins = value;
	}

	/**
	 * Gets the value of the differentOddEven property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isDifferentOddEven() {
		// An absent differentOddEven counts as false, so the even header and footer fields matter
		// only when it is set to true.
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
		// An absent differentFirst counts as false, so the first header and footer fields matter
		// only when it is set to true.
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

}
