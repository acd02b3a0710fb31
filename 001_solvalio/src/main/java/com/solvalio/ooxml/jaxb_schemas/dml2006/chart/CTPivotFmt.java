package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_PivotFmt complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_PivotFmt">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="spPr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_ShapeProperties" minOccurs="0"/>
 *         &lt;element name="txPr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_TextBody" minOccurs="0"/>
 *         &lt;element name="marker" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Marker" minOccurs="0"/>
 *         &lt;element name="dLbl" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbl" minOccurs="0"/>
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
@XmlType(name = "CT_PivotFmt", propOrder = { "idx", "spPr", "txPr", "marker", "dLbl", "extLst" })
public class CTPivotFmt {

	// idx is required by the schema but is null here if the element was missing from the input.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	// The remaining fields are optional and stay null when their elements are absent.
	protected CTShapeProperties spPr;
	protected CTTextBody txPr;
	protected CTMarker marker;
	// A single dLbl, unlike the dLbls collection type used by the series classes.
	protected CTDLbl dLbl;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the idx property.
	 * 
	 * @return possible object is {@link CTUnsignedInt }
	 * 
	 */
	public CTUnsignedInt getIdx() {
		// Callers must null-check despite the required flag, since unmarshal does not validate it.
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
	 * Gets the value of the txPr property.
	 * 
	 * @return possible object is {@link CTTextBody }
	 * 
	 */
	public CTTextBody getTxPr() {
		return txPr;
	}

	/**
	 * Sets the value of the txPr property.
	 * 
	 * @param value allowed object is {@link CTTextBody }
	 * 
	 */
	public void setTxPr(CTTextBody value) {
		this.txPr = value;
	}

	/**
	 * Gets the value of the marker property.
	 * 
	 * @return possible object is {@link CTMarker }
	 * 
	 */
	public CTMarker getMarker() {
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
	 * Gets the value of the dLbl property.
	 * 
	 * @return possible object is {@link CTDLbl }
	 * 
	 */
	public CTDLbl getDLbl() {
		return dLbl;
	}

	/**
	 * Sets the value of the dLbl property.
	 * 
	 * @param value allowed object is {@link CTDLbl }
	 * 
	 */
	public void setDLbl(CTDLbl value) {
		this.dLbl = value;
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
