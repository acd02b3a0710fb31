package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Chart complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Chart">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="title" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Title" minOccurs="0"/>
 *         &lt;element name="autoTitleDeleted" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="pivotFmts" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_PivotFmts" minOccurs="0"/>
 *         &lt;element name="view3D" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_View3D" minOccurs="0"/>
 *         &lt;element name="floor" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Surface" minOccurs="0"/>
 *         &lt;element name="sideWall" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Surface" minOccurs="0"/>
 *         &lt;element name="backWall" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Surface" minOccurs="0"/>
 *         &lt;element name="plotArea" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_PlotArea"/>
 *         &lt;element name="legend" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Legend" minOccurs="0"/>
 *         &lt;element name="plotVisOnly" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="dispBlanksAs" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DispBlanksAs" minOccurs="0"/>
 *         &lt;element name="showDLblsOverMax" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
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
@XmlType(name = "CT_Chart", propOrder = { "title", "autoTitleDeleted", "pivotFmts", "view3D", "floor", "sideWall",
		"backWall", "plotArea", "legend", "plotVisOnly", "dispBlanksAs", "showDLblsOverMax", "extLst" })
public class CTChart {

	// Every element except plotArea is optional and stays null when absent from the document.
	protected CTTitle title;
	// A CTBoolean element present without its val attribute reads as true through isVal.
	protected CTBoolean autoTitleDeleted;
	protected CTPivotFmts pivotFmts;
	protected CTView3D view3D;
	// floor, sideWall and backWall share the CTSurface type and are distinguished only by element
	// name.
	protected CTSurface floor;
	protected CTSurface sideWall;
	protected CTSurface backWall;
	// plotArea is the one required child; nothing here prevents it from being null, and then no
	// plotArea element is written.
	@XmlElement(required = true)
	protected CTPlotArea plotArea;
	protected CTLegend legend;
	protected CTBoolean plotVisOnly;
	protected CTDispBlanksAs dispBlanksAs;
	protected CTBoolean showDLblsOverMax;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the title property.
	 * 
	 * @return possible object is {@link CTTitle }
	 * 
	 */
	public CTTitle getTitle() {
		return title;
	}

	/**
	 * Sets the value of the title property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTitle }
	 * 
	 */
	public void setTitle(CTTitle value) {
		this.title = value;
	}

	/**
	 * Gets the value of the autoTitleDeleted property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getAutoTitleDeleted() {
		return autoTitleDeleted;
	}

	/**
	 * Sets the value of the autoTitleDeleted property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setAutoTitleDeleted(CTBoolean value) {
		this.autoTitleDeleted = value;
	}

	/**
	 * Gets the value of the pivotFmts property.
	 * 
	 * @return possible object is {@link CTPivotFmts }
	 * 
	 */
	public CTPivotFmts getPivotFmts() {
		return pivotFmts;
	}

	/**
	 * Sets the value of the pivotFmts property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPivotFmts }
	 * 
	 */
	public void setPivotFmts(CTPivotFmts value) {
		this.pivotFmts = value;
	}

	/**
	 * Gets the value of the view3D property.
	 * 
	 * @return possible object is {@link CTView3D }
	 * 
	 */
	public CTView3D getView3D() {
		return view3D;
	}

	/**
	 * Sets the value of the view3D property.
	 * 
	 * @param value
	 *            allowed object is {@link CTView3D }
	 * 
	 */
	public void setView3D(CTView3D value) {
		this.view3D = value;
	}

	/**
	 * Gets the value of the floor property.
	 * 
	 * @return possible object is {@link CTSurface }
	 * 
	 */
	public CTSurface getFloor() {
		return floor;
	}

	/**
	 * Sets the value of the floor property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSurface }
	 * 
	 */
	public void setFloor(CTSurface value) {
		this.floor = value;
	}

	/**
	 * Gets the value of the sideWall property.
	 * 
	 * @return possible object is {@link CTSurface }
	 * 
	 */
	public CTSurface getSideWall() {
		return sideWall;
	}

	/**
	 * Sets the value of the sideWall property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSurface }
	 * 
	 */
	public void setSideWall(CTSurface value) {
		this.sideWall = value;
	}

	/**
	 * Gets the value of the backWall property.
	 * 
	 * @return possible object is {@link CTSurface }
	 * 
	 */
	public CTSurface getBackWall() {
		return backWall;
	}

	/**
	 * Sets the value of the backWall property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSurface }
	 * 
	 */
	public void setBackWall(CTSurface value) {
		this.backWall = value;
	}

	/**
	 * Gets the value of the plotArea property.
	 * 
	 * @return possible object is {@link CTPlotArea }
	 * 
	 */
	public CTPlotArea getPlotArea() {
		// May return null for a document that omitted the required element, so callers should
		// check.
		return plotArea;
	}

	/**
	 * Sets the value of the plotArea property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPlotArea }
	 * 
	 */
	public void setPlotArea(CTPlotArea value) {
		this.plotArea = value;
	}

	/**
	 * Gets the value of the legend property.
	 * 
	 * @return possible object is {@link CTLegend }
	 * 
	 */
	public CTLegend getLegend() {
		return legend;
	}

	/**
	 * Sets the value of the legend property.
	 * 
	 * @param value
	 *            allowed object is {@link CTLegend }
	 * 
	 */
	public void setLegend(CTLegend value) {
		this.legend = value;
	}

	/**
	 * Gets the value of the plotVisOnly property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getPlotVisOnly() {
		// A null here means the element is absent, which differs from an element present with val
		// false.
		return plotVisOnly;
	}

	/**
	 * Sets the value of the plotVisOnly property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setPlotVisOnly(CTBoolean value) {
		this.plotVisOnly = value;
	}

	/**
	 * Gets the value of the dispBlanksAs property.
	 * 
	 * @return possible object is {@link CTDispBlanksAs }
	 * 
	 */
	public CTDispBlanksAs getDispBlanksAs() {
		return dispBlanksAs;
	}

	/**
	 * Sets the value of the dispBlanksAs property.
	 * 
	 * @param value
	 *            allowed object is {@link CTDispBlanksAs }
	 * 
	 */
	public void setDispBlanksAs(CTDispBlanksAs value) {
		this.dispBlanksAs = value;
	}

	/**
	 * Gets the value of the showDLblsOverMax property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getShowDLblsOverMax() {
		return showDLblsOverMax;
	}

	/**
	 * Sets the value of the showDLblsOverMax property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setShowDLblsOverMax(CTBoolean value) {
		this.showDLblsOverMax = value;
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
		// Field order on output follows propOrder regardless of the order of setter calls.
		this.extLst = value;
	}

}
