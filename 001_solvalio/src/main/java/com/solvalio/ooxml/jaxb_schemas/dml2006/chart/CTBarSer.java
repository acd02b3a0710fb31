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
 * Java class for CT_BarSer complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_BarSer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="order" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="tx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_SerTx" minOccurs="0"/>
 *         &lt;element name="spPr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_ShapeProperties" minOccurs="0"/>
 *         &lt;element name="invertIfNegative" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Boolean" minOccurs="0"/>
 *         &lt;element name="pictureOptions" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_PictureOptions" minOccurs="0"/>
 *         &lt;element name="dPt" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DPt" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="dLbls" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_DLbls" minOccurs="0"/>
 *         &lt;element name="trendline" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Trendline" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="errBars" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_ErrBars" minOccurs="0"/>
 *         &lt;element name="cat" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_AxDataSource" minOccurs="0"/>
 *         &lt;element name="val" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_NumDataSource" minOccurs="0"/>
 *         &lt;element name="shape" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_Shape" minOccurs="0"/>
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
@XmlType(name = "CT_BarSer", propOrder = { "idx", "order", "tx", "spPr", "invertIfNegative", "pictureOptions",
		"dPt", "dLbls", "trendline", "errBars", "cat", "val", "shape", "extLst" })
public class CTBarSer {

	// The idx and order elements are required by the schema, but nothing here rejects a null
	// value; a null field simply is not written.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	// The remaining single-valued elements are optional and stay null when absent from the XML.
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	protected CTBoolean invertIfNegative;
	protected CTPictureOptions pictureOptions;
	// The list fields start null and are created on first access through their getter, so an
	// untouched list adds no element on output.
	protected List<CTDPt> dPt;
	protected CTDLbls dLbls;
	protected List<CTTrendline> trendline;
	// In a bar series errBars is a single element, unlike the bubble series where it is a
	// repeating list.
	protected CTErrBars errBars;
	protected CTAxDataSource cat;
	protected CTNumDataSource val;
	protected CTShape shape;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the idx property.
	 * 
	 * @return possible object is {@link CTUnsignedInt }
	 * 
	 */
	public CTUnsignedInt getIdx() {
		// The value may be null if the document omitted the required element or the object was
		// built by hand.
		return idx;
	}

	/**
	 * Sets the value of the idx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTUnsignedInt }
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
	 * @param value
	 *            allowed object is {@link CTUnsignedInt }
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
	 * @param value
	 *            allowed object is {@link CTSerTx }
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
	 * @param value
	 *            allowed object is {@link CTShapeProperties }
	 * 
	 */
	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	/**
	 * Gets the value of the invertIfNegative property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getInvertIfNegative() {
		return invertIfNegative;
	}

	/**
	 * Sets the value of the invertIfNegative property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setInvertIfNegative(CTBoolean value) {
		this.invertIfNegative = value;
	}

	/**
	 * Gets the value of the pictureOptions property.
	 * 
	 * @return possible object is {@link CTPictureOptions }
	 * 
	 */
	public CTPictureOptions getPictureOptions() {
		return pictureOptions;
	}

	/**
	 * Sets the value of the pictureOptions property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPictureOptions }
	 * 
	 */
	public void setPictureOptions(CTPictureOptions value) {
		this.pictureOptions = value;
	}

	/**
	 * Gets the value of the dPt property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the dPt property.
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
	 * Objects of the following type(s) are allowed in the list {@link CTDPt }
	 * 
	 * 
	 */
	public List<CTDPt> getDPt() {
		// Lazy creation means this getter never returns null; reading it on a fresh object
		// allocates an empty list.
		if (dPt == null) {
			dPt = new ArrayList<CTDPt>();
		}
		// The returned list is the stored one, so additions and removals change what is
		// marshalled.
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
	 * @param value
	 *            allowed object is {@link CTDLbls }
	 * 
	 */
	public void setDLbls(CTDLbls value) {
		this.dLbls = value;
	}

	/**
	 * Gets the value of the trendline property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the trendline property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTrendline().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTTrendline }
	 * 
	 * 
	 */
	public List<CTTrendline> getTrendline() {
		// As with dPt, the list is created on demand and never returned as null.
		if (trendline == null) {
			trendline = new ArrayList<CTTrendline>();
		}
		return this.trendline;
	}

	/**
	 * Gets the value of the errBars property.
	 * 
	 * @return possible object is {@link CTErrBars }
	 * 
	 */
	public CTErrBars getErrBars() {
		return errBars;
	}

	/**
	 * Sets the value of the errBars property.
	 * 
	 * @param value
	 *            allowed object is {@link CTErrBars }
	 * 
	 */
	public void setErrBars(CTErrBars value) {
		this.errBars = value;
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
	 * @param value
	 *            allowed object is {@link CTAxDataSource }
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
		// The val element holds the numeric data source, not a default-backed attribute, so it may
		// be null.
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 * @param value
	 *            allowed object is {@link CTNumDataSource }
	 * 
	 */
	public void setVal(CTNumDataSource value) {
		this.val = value;
	}

	/**
	 * Gets the value of the shape property.
	 * 
	 * @return possible object is {@link CTShape }
	 * 
	 */
	public CTShape getShape() {
		return shape;
	}

	/**
	 * Sets the value of the shape property.
	 * 
	 * @param value
	 *            allowed object is {@link CTShape }
	 * 
	 */
	public void setShape(CTShape value) {
		this.shape = value;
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
		// Field order on output follows propOrder, not the order in which setters are called.
		this.extLst = value;
	}

}
