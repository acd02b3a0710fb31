package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_ScatterChart complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_ScatterChart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="scatterStyle" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_ScatterStyle"/>
 *         &lt;element name="varyColors" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="ser" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_ScatterSer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dLbls" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbls" minOccurs="0"/>
 *         &lt;element name="axId" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ScatterChart", propOrder = { "scatterStyle", "varyColors", "ser", "dLbls", "axId", "extLst" })
public class CTScatterChart {

	// Required by the schema, but null if the input omitted scatterStyle.
	@XmlElement(required = true)
	protected CTScatterStyle scatterStyle;
	protected CTBoolean varyColors;
	// Lazily created in getSer; null until first access.
	protected List<CTScatterSer> ser;
	protected CTDLbls dLbls;
	// Required list that starts null; writers must add axis ids, since an empty list writes no
	// axId elements.
	@XmlElement(required = true)
	protected List<CTUnsignedInt> axId;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the scatterStyle property.
	 * 
	 * @return possible object is {@link CTScatterStyle }
	 * 
	 */
	public CTScatterStyle getScatterStyle() {
		// May return null; callers must check.
		return scatterStyle;
	}

	/**
	 * Sets the value of the scatterStyle property.
	 * 
	 * @param value allowed object is {@link CTScatterStyle }
	 * 
	 */
	public void setScatterStyle(CTScatterStyle value) {
		this.scatterStyle = value;
	}

	/**
	 * Gets the value of the varyColors property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getVaryColors() {
		return varyColors;
	}

	/**
	 * Sets the value of the varyColors property.
	 * 
	 * @param value allowed object is {@link CTBoolean }
	 * 
	 */
	public void setVaryColors(CTBoolean value) {
		this.varyColors = value;
	}

	/**
	 * Gets the value of the ser property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why
	 * there is not a <CODE>set</CODE> method for the ser property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSer().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTScatterSer }
	 * 
	 * 
	 */
	public List<CTScatterSer> getSer() {
		// First call installs an empty list that later calls reuse.
		if (ser == null) {
			ser = new ArrayList<CTScatterSer>();
		}
		return this.ser;
	}

	/**
	 * Gets the value of the dLbls property.
	 * 
	 * @return possible object is {@link CTDLbls }
	 * 
	 */
	public CTDLbls getDLbls() {
		return dLbls;
	}

	/**
	 * Sets the value of the dLbls property.
	 * 
	 * @param value allowed object is {@link CTDLbls }
	 * 
	 */
	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	/**
	 * Gets the value of the axId property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why
	 * there is not a <CODE>set</CODE> method for the axId property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAxId().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTUnsignedInt }
	 * 
	 * 
	 */
	public List<CTUnsignedInt> getAxId() {
		// Created on demand; an object read without axId elements gets an empty list here.
		if (axId == null) {
			axId = new ArrayList<CTUnsignedInt>();
		}
		// Never null; edits to the returned list are marshalled directly.
		return this.axId;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTExtensionList }
	 * 
	 */
	public CTExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}
}
