package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Pie3DChart complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Pie3DChart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="varyColors" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="ser" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_PieSer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dLbls" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbls" minOccurs="0"/>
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
@XmlType(name = "CT_Pie3DChart", propOrder = { "varyColors", "ser", "dLbls", "extLst" })
public class CTPie3DChart {

	// Null varyColors means the element was absent; these fields carry no default of their own.
	protected CTBoolean varyColors;
	// Left null until getSer is first called; the list is created lazily there and never replaced.
	protected List<CTPieSer> ser;
	protected CTDLbls dLbls;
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
	 * {@link CTPieSer }
	 * 
	 * 
	 */
	public List<CTPieSer> getSer() {
		// Lazy creation means calling getSer on an object read from XML with no ser elements adds
		// an empty list, which still writes no elements.
		if (ser == null) {
			ser = new ArrayList<CTPieSer>();
		}
		// Returns the live list, so adding or removing items changes what is marshalled; there is
		// no setter, and null can never be returned.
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
