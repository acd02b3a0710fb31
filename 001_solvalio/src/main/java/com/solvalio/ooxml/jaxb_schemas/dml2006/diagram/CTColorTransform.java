package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTOfficeArtExtensionList;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_ColorTransform complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_ColorTransform">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="title" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_CTName" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="desc" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_CTDescription" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="catLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_CTCategories" minOccurs="0"/>
 *         &lt;element name="styleLbl" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_CTStyleLabel" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_OfficeArtExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="uniqueId" type="{http://www.w3.org/2001/XMLSchema}string" default="" />
 *       &lt;attribute name="minVer" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ColorTransform", propOrder = { "title", "desc", "catLst",
		"styleLbl", "extLst" })
public class CTColorTransform {

	// The title, desc and styleLbl lists are lazily created in their getters and have no setters,
	// so callers change them in place.
	protected List<CTCTName> title;
	protected List<CTCTDescription> desc;
	protected CTCTCategories catLst;
	protected List<CTCTStyleLabel> styleLbl;
	protected CTOfficeArtExtensionList extLst;
	// The schema default is the empty string, which the getter reports when the attribute is
	// absent.
	@XmlAttribute(name = "uniqueId")
	protected String uniqueId;
	@XmlAttribute(name = "minVer")
	protected String minVer;

	/**
	 * Gets the value of the title property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the title property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTitle().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCTName }
	 * 
	 * 
	 */
	public List<CTCTName> getTitle() {
		if (title == null) {
			title = new ArrayList<CTCTName>();
		}
		return this.title;
	}

	/**
	 * Gets the value of the desc property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the desc property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDesc().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCTDescription }
	 * 
	 * 
	 */
	public List<CTCTDescription> getDesc() {
		if (desc == null) {
			desc = new ArrayList<CTCTDescription>();
		}
		return this.desc;
	}

	/**
	 * Gets the value of the catLst property.
	 * 
	 * @return possible object is {@link CTCTCategories }
	 * 
	 */
	public CTCTCategories getCatLst() {
		return catLst;
	}

	/**
	 * Sets the value of the catLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTCTCategories }
	 * 
	 */
	public void setCatLst(CTCTCategories value) {
		this.catLst = value;
	}

	/**
	 * Gets the value of the styleLbl property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the styleLbl property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getStyleLbl().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCTStyleLabel }
	 * 
	 * 
	 */
	public List<CTCTStyleLabel> getStyleLbl() {
		if (styleLbl == null) {
			styleLbl = new ArrayList<CTCTStyleLabel>();
		}
		return this.styleLbl;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the uniqueId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUniqueId() {
		// The empty string is reported for an absent attribute, but the null field is kept so that
		// marshalling leaves the attribute out.
		if (uniqueId == null) {
			return "";
		} else {
			return uniqueId;
		}
	}

	/**
	 * Sets the value of the uniqueId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUniqueId(String value) {
		this.uniqueId = value;
	}

	/**
	 * Gets the value of the minVer property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMinVer() {
		// No default is applied here, so this returns null when the minVer attribute is absent.
		return minVer;
	}

	/**
	 * Sets the value of the minVer property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMinVer(String value) {
		this.minVer = value;
	}

}
