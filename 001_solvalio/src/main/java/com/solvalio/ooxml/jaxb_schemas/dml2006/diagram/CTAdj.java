package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_Adj complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Adj")
public class CTAdj {

	/**
	 * Both attributes are primitives, so an instance that was never set is written with idx 0 and
	 * val 0.0 rather than being left out.
	 */
	@XmlAttribute(name = "idx", required = true)
	protected long idx;
	@XmlAttribute(name = "val", required = true)
	protected double val;

	/**
	 * Gets the value of the idx property.
	 * 
	 */
	public long getIdx() {
		return idx;
	}

	/**
	 * Sets the value of the idx property.
	 * 
	 */
	public void setIdx(long value) {
		this.idx = value;
	}

	/**
	 * Gets the value of the val property.
	 * 
	 */
	public double getVal() {
		return val;
	}

	/**
	 * Sets the value of the val property.
	 * 
	 */
	public void setVal(double value) {
		this.val = value;
	}

}
