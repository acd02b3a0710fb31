package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTOfficeArtExtensionList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_CTStyleLabel complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_CTStyleLabel">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="fillClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="linClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="effectClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="txLinClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="txFillClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="txEffectClrLst" type="{http://schemas.openxmlformats.org/drawingml/2006/diagram}CT_Colors" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_OfficeArtExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CTStyleLabel", propOrder = { "fillClrLst", "linClrLst",
		"effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst",
		"extLst" })
public class CTCTStyleLabel {

	// Each of the six colour lists is optional and independent, and a null one is simply not
	// written.
	protected CTColors fillClrLst;
	protected CTColors linClrLst;
	protected CTColors effectClrLst;
	protected CTColors txLinClrLst;
	protected CTColors txFillClrLst;
	protected CTColors txEffectClrLst;
	protected CTOfficeArtExtensionList extLst;
	// The name attribute is required by the schema, but nothing here enforces it, so a null name
	// marshals without the attribute.
	@XmlAttribute(name = "name", required = true)
	protected String name;

	/**
	 * Gets the value of the fillClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getFillClrLst() {
		return fillClrLst;
	}

	/**
	 * Sets the value of the fillClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setFillClrLst(CTColors value) {
		this.fillClrLst = value;
	}

	/**
	 * Gets the value of the linClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getLinClrLst() {
		return linClrLst;
	}

	/**
	 * Sets the value of the linClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setLinClrLst(CTColors value) {
		this.linClrLst = value;
	}

	/**
	 * Gets the value of the effectClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getEffectClrLst() {
		return effectClrLst;
	}

	/**
	 * Sets the value of the effectClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setEffectClrLst(CTColors value) {
		this.effectClrLst = value;
	}

	/**
	 * Gets the value of the txLinClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getTxLinClrLst() {
		return txLinClrLst;
	}

	/**
	 * Sets the value of the txLinClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setTxLinClrLst(CTColors value) {
		this.txLinClrLst = value;
	}

	/**
	 * Gets the value of the txFillClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getTxFillClrLst() {
		return txFillClrLst;
	}

	/**
	 * Sets the value of the txFillClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setTxFillClrLst(CTColors value) {
		this.txFillClrLst = value;
	}

	/**
	 * Gets the value of the txEffectClrLst property.
	 * 
	 * @return possible object is {@link CTColors }
	 * 
	 */
	public CTColors getTxEffectClrLst() {
		return txEffectClrLst;
	}

	/**
	 * Sets the value of the txEffectClrLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColors }
	 * 
	 */
	public void setTxEffectClrLst(CTColors value) {
		this.txEffectClrLst = value;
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
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

}
