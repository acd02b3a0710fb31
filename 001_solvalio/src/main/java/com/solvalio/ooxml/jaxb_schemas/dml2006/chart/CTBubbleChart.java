package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_BubbleChart complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_BubbleChart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="varyColors" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="ser" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_BubbleSer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dLbls" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbls" minOccurs="0"/>
 *         &lt;element name="bubble3D" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="bubbleScale" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_BubbleScale" minOccurs="0"/>
 *         &lt;element name="showNegBubbles" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="sizeRepresents" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_SizeRepresents" minOccurs="0"/>
 *         &lt;element name="axId" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt" maxOccurs="2" minOccurs="2"/>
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
@XmlType(name = "CT_BubbleChart", propOrder = { "varyColors", "ser", "dLbls", "bubble3D", "bubbleScale",
		"showNegBubbles", "sizeRepresents", "axId", "extLst" })
public class CTBubbleChart {

	// Only axId is marked required; every other element here is optional and may be null.
	protected CTBoolean varyColors;
	protected List<CTBubbleSer> ser;
	protected CTDLbls dLbls;
	protected CTBoolean bubble3D;
	protected CTBubbleScale bubbleScale;
	protected CTBoolean showNegBubbles;
	protected CTSizeRepresents sizeRepresents;
	// The schema demands exactly two axis ids, but the list accepts any count and nothing here
	// checks it.
	@XmlElement(required = true)
	protected List<CTUnsignedInt> axId;
	protected CTExtensionList extLst;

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
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setVaryColors(CTBoolean value) {
		this.varyColors = value;
	}

	/**
	 * Gets the value of the ser property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the ser property.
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
	 * {@link CTBubbleSer }
	 * 
	 * 
	 */
	public List<CTBubbleSer> getSer() {
		// Created on first access, so the getter never returns null; an empty list writes no ser
		// elements.
		if (ser == null) {
			ser = new ArrayList<CTBubbleSer>();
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
	 * @param value
	 *            allowed object is {@link CTDLbls }
	 * 
	 */
	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	/**
	 * Gets the value of the bubble3D property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getBubble3D() {
		return bubble3D;
	}

	/**
	 * Sets the value of the bubble3D property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setBubble3D(CTBoolean value) {
		this.bubble3D = value;
	}

	/**
	 * Gets the value of the bubbleScale property.
	 * 
	 * @return possible object is {@link CTBubbleScale }
	 * 
	 */
	public CTBubbleScale getBubbleScale() {
		return bubbleScale;
	}

	/**
	 * Sets the value of the bubbleScale property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBubbleScale }
	 * 
	 */
	public void setBubbleScale(CTBubbleScale value) {
		this.bubbleScale = value;
	}

	/**
	 * Gets the value of the showNegBubbles property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getShowNegBubbles() {
		return showNegBubbles;
	}

	/**
	 * Sets the value of the showNegBubbles property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setShowNegBubbles(CTBoolean value) {
		this.showNegBubbles = value;
	}

	/**
	 * Gets the value of the sizeRepresents property.
	 * 
	 * @return possible object is {@link CTSizeRepresents }
	 * 
	 */
	public CTSizeRepresents getSizeRepresents() {
		return sizeRepresents;
	}

	/**
	 * Sets the value of the sizeRepresents property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSizeRepresents }
	 * 
	 */
	public void setSizeRepresents(CTSizeRepresents value) {
		this.sizeRepresents = value;
	}

	/**
	 * Gets the value of the axId property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the axId property.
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
		// Until two entries are added, a marshalled chart will not meet the schema's two-axis
		// rule.
		if (axId == null) {
			axId = new ArrayList<CTUnsignedInt>();
		}
		// This is the live list; callers append the two axis ids directly to it.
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
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 * 
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
