package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * ns is required and primitive, so it defaults to 0 when unset. c and o are optional objects whose
 * getters supply defaults.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MdxSet", propOrder = { "n" })
public class CTMdxSet {

	// A null list marshals the same as an empty one. getN always returns a non-null live list.
	protected List<CTMetadataStringIndex> n;
	@XmlAttribute(name = "ns", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long ns;
	@XmlAttribute(name = "c")
	@XmlSchemaType(name = "unsignedInt")
	protected Long c;
	@XmlAttribute(name = "o")
	protected STMdxSetOrder o;

	/**
	 * Gets the value of the n property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the n property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getN().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMetadataStringIndex }
	 * 
	 * 
	 */
	public List<CTMetadataStringIndex> getN() {
		if (n == null) {
			n = new ArrayList<CTMetadataStringIndex>();
		}
		return this.n;
	}

	/**
	 * Gets the value of the ns property.
	 * 
	 */
	public long getNs() {
		return ns;
	}

	/**
	 * Sets the value of the ns property.
	 * 
	 */
	public void setNs(long value) {
		this.ns = value;
	}

	/**
	 * Gets the value of the c property.
	 * 
	 */
	public long getC() {
		// A missing c reads as 0. The field stays null, so the attribute is still omitted when
		// written.
		if (c == null) {
			return 0L;
		} else {
			return c;
		}
	}

	/**
	 * Sets the value of the c property.
	 * 
	 */
	public void setC(Long value) {
		this.c = value;
	}

	/**
	 * Gets the value of the o property.
	 * 
	 * @return
	 *         possible object is {@link STMdxSetOrder }
	 *         
	 */
	public STMdxSetOrder getO() {
		// A missing o reads as STMdxSetOrder.U, but the field stays null and nothing is written. A
		// read followed by setO(getO()) would emit the attribute explicitly.
		if (o == null) {
			return STMdxSetOrder.U;
		} else {
			return o;
		}
	}

	/**
	 * Sets the value of the o property.
	 * 
	 * @param value
	 *            allowed object is {@link STMdxSetOrder }
	 *            
	 */
	public void setO(STMdxSetOrder value) {
		this.o = value;
	}

}
