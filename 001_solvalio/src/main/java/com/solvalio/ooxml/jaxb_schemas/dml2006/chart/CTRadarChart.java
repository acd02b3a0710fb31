package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_RadarChart complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_RadarChart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="radarStyle" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_RadarStyle"/>
 *         &lt;element name="varyColors" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="ser" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_RadarSer" maxOccurs="unbounded" minOccurs="0"/>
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
@XmlType(name = "CT_RadarChart", propOrder = { "radarStyle", "varyColors", "ser", "dLbls", "axId", "extLst" })
public class CTRadarChart {

	// radarStyle is required by the schema, but the field is null if the input omitted it.
	@XmlElement(required = true)
	protected CTRadarStyle radarStyle;
	protected CTBoolean varyColors;
	// Lazily created in getSer; null until then.
	protected List<CTRadarSer> ser;
	protected CTDLbls dLbls;
	// Marked required, yet it is a List that starts null; an empty list satisfies nothing at
	// validation time, so writers must add entries.
	@XmlElement(required = true)
	protected List<CTUnsignedInt> axId;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the radarStyle property.
	 * 
	 * @return possible object is {@link CTRadarStyle }
	 * 
	 */
	public CTRadarStyle getRadarStyle() {
		// May return null; the STANDARD default lives in CTRadarStyle.getVal, not here.
		return radarStyle;
	}

	/**
	 * Sets the value of the radarStyle property.
	 * 
	 * @param value allowed object is {@link CTRadarStyle }
	 * 
	 */
	public void setRadarStyle(CTRadarStyle value) {
		this.radarStyle = value;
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
	 * {@link CTRadarSer }
	 * 
	 * 
	 */
	public List<CTRadarSer> getSer() {
		// First access installs an empty list, which is then shared by all later calls.
		if (ser == null) {
			ser = new ArrayList<CTRadarSer>();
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
		// Lazy creation; an empty axId list marshals to no axId elements, although the schema
		// requires one.
		if (axId == null) {
			axId = new ArrayList<CTUnsignedInt>();
		}
		// Never null; add axis ids through this live list, since there is no setter.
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
