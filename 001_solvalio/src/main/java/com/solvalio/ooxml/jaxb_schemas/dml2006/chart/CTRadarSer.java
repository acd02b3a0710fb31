package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_RadarSer complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_RadarSer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="order" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="tx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_SerTx" minOccurs="0"/>
 *         &lt;element name="spPr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_ShapeProperties" minOccurs="0"/>
 *         &lt;element name="marker" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Marker" minOccurs="0"/>
 *         &lt;element name="dPt" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DPt" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dLbls" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbls" minOccurs="0"/>
 *         &lt;element name="cat" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_AxDataSource" minOccurs="0"/>
 *         &lt;element name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_NumDataSource" minOccurs="0"/>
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
@XmlType(name = "CT_RadarSer", propOrder = { "idx", "order", "tx", "spPr", "marker", "dPt", "dLbls", "cat", "val", "extLst" })
public class CTRadarSer {

	// Required by the schema, but left null when the element is missing in the input.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	// Fields from tx onward are optional and null when absent.
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	// A single optional marker, null when absent.
	protected CTMarker marker;
	// Stays null until getDPt creates it.
	protected List<CTDPt> dPt;
	protected CTDLbls dLbls;
	protected CTAxDataSource cat;
	protected CTNumDataSource val;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the idx property.
	 * 
	 * @return possible object is {@link CTUnsignedInt }
	 * 
	 */
	public CTUnsignedInt getIdx() {
		// Null-check before use; JAXB does not enforce the required flag on read.
		return idx;
	}

	/**
	 * Sets the value of the idx property.
	 * 
	 * @param value allowed object is {@link CTUnsignedInt }
	 * 
	 */
	public void setIdx(CTUnsignedInt value) {
		this.idx = value;
	}

	/**
	 * Gets the value of the order property.
	 * 
	 * @return possible object is {@link CTUnsignedInt }
	 * 
	 */
	public CTUnsignedInt getOrder() {
		return order;
	}

	/**
	 * Sets the value of the order property.
	 * 
	 * @param value allowed object is {@link CTUnsignedInt }
	 * 
	 */
	public void setOrder(CTUnsignedInt value) {
		this.order = value;
	}

	/**
	 * Gets the value of the tx property.
	 * 
	 * @return possible object is {@link CTSerTx }
	 * 
	 */
	public CTSerTx getTx() {
		return tx;
	}

	/**
	 * Sets the value of the tx property.
	 * 
	 * @param value allowed object is {@link CTSerTx }
	 * 
	 */
	public void setTx(CTSerTx value) {
		this.tx = value;
	}

	/**
	 * Gets the value of the spPr property.
	 * 
	 * @return possible object is {@link CTShapeProperties }
	 * 
	 */
	public CTShapeProperties getSpPr() {
		return spPr;
	}

	/**
	 * Sets the value of the spPr property.
	 * 
	 * @param value allowed object is {@link CTShapeProperties }
	 * 
	 */
	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	/**
	 * Gets the value of the marker property.
	 * 
	 * @return possible object is {@link CTMarker }
	 * 
	 */
	public CTMarker getMarker() {
		// Returns null when marker is absent; no default marker is built.
		return marker;
	}

	/**
	 * Sets the value of the marker property.
	 * 
	 * @param value allowed object is {@link CTMarker }
	 * 
	 */
	public void setMarker(CTMarker value) {
		this.marker = value;
	}

	/**
	 * Gets the value of the dPt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why
	 * there is not a <CODE>set</CODE> method for the dPt property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDPt().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTDPt }
	 * 
	 * 
	 */
	public List<CTDPt> getDPt() {
		// Creates the list on demand so add never hits a null field.
		if (dPt == null) {
			dPt = new ArrayList<CTDPt>();
		}
		// Live list; changes appear in the marshalled XML.
		return this.dPt;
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
	 * Gets the value of the cat property.
	 * 
	 * @return possible object is {@link CTAxDataSource }
	 * 
	 */
	public CTAxDataSource getCat() {
		return cat;
	}

	/**
	 * Sets the value of the cat property.
	 * 
	 * @param value allowed object is {@link CTAxDataSource }
	 * 
	 */
	public void setCat(CTAxDataSource value) {
		this.cat = value;
	}

	/**
	 * Gets the value of the val property.
	 * 
	 * @return possible object is {@link CTNumDataSource }
	 * 
	 */
	public CTNumDataSource getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value allowed object is {@link CTNumDataSource }
	 * 
	 */
	public void setVal(CTNumDataSource value) {
		this.val = value;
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
