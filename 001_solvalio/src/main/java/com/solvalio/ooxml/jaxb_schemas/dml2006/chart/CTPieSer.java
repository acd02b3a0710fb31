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
 * Java class for CT_PieSer complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_PieSer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="idx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="order" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt"/>
 *         &lt;element name="tx" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_SerTx" minOccurs="0"/>
 *         &lt;element name="spPr" type="{http://schemas.openxmlformats.org/drawingml/2006/main}CT_ShapeProperties" minOccurs="0"/>
 *         &lt;element name="explosion" type="{http://schemas.openxmlformats.org/drawingml/2006/chart}CT_UnsignedInt" minOccurs="0"/>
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
@XmlType(name = "CT_PieSer", propOrder = { "idx", "order", "tx", "spPr", "explosion", "dPt", "dLbls", "cat", "val", "extLst" })
public class CTPieSer {

	// idx and order are required by the schema, yet JAXB leaves them null if missing in the input,
	// so readers must still check.
	@XmlElement(required = true)
	protected CTUnsignedInt idx;
	@XmlElement(required = true)
	protected CTUnsignedInt order;
	// Every field from tx onward is optional and null when absent.
	protected CTSerTx tx;
	protected CTShapeProperties spPr;
	protected CTUnsignedInt explosion;
	// Lazily created in getDPt; null until that first call.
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
		// May be null despite the required flag when the source XML omitted idx.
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
		// Independent of idx; the two values need not match, and nothing here checks them.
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
	 * Gets the value of the explosion property.
	 * 
	 * @return possible object is {@link CTUnsignedInt }
	 * 
	 */
	public CTUnsignedInt getExplosion() {
		// Null when explosion is absent; the field holds no default value.
		return explosion;
	}

	/**
	 * Sets the value of the explosion property.
	 * 
	 * @param value allowed object is {@link CTUnsignedInt }
	 * 
	 */
	public void setExplosion(CTUnsignedInt value) {
		this.explosion = value;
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
		// Creates the list on first access so callers can always call add without a null check.
		if (dPt == null) {
			dPt = new ArrayList<CTDPt>();
		}
		// Returned list is the stored one, so changes go straight into the marshalled output.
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
		// Null when val is absent; this is a CTNumDataSource element, not an attribute.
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
