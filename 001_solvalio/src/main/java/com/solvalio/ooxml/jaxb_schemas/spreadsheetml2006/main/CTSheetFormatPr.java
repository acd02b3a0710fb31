package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_SheetFormatPr complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_SheetFormatPr">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="baseColWidth" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" default="8" />
 *       &lt;attribute name="defaultColWidth" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="defaultRowHeight" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="customHeight" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="zeroHeight" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="thickTop" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="thickBottom" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Boolean" />
 *       &lt;attribute name="outlineLevelRow" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *       &lt;attribute name="outlineLevelCol" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SheetFormatPr")
public class CTSheetFormatPr {

	/**
	 * Stored as a nullable Long so an absent attribute stays absent on output; the getter supplies
	 * the default.
	 */
	@XmlAttribute(name = "baseColWidth")
	@XmlSchemaType(name = "unsignedInt")
	protected Long baseColWidth;
	/**
	 * Unlike the other attributes this has no getter default; callers must handle null.
	 */
	@XmlAttribute(name = "defaultColWidth")
	protected Double defaultColWidth;
	/**
	 * A primitive double, so it can never be null and defaults to 0.0 on a new instance even
	 * though the schema requires it.
	 */
	@XmlAttribute(name = "defaultRowHeight", required = true)
	protected double defaultRowHeight;
	@XmlAttribute(name = "customHeight")
	protected Boolean customHeight;
	@XmlAttribute(name = "zeroHeight")
	protected Boolean zeroHeight;
	@XmlAttribute(name = "thickTop")
	protected Boolean thickTop;
	@XmlAttribute(name = "thickBottom")
	protected Boolean thickBottom;
	/**
	 * Held in a Short because unsignedByte spans 0 to 255, beyond the range of a Java byte.
	 */
	@XmlAttribute(name = "outlineLevelRow")
	@XmlSchemaType(name = "unsignedByte")
	protected Short outlineLevelRow;
	@XmlAttribute(name = "outlineLevelCol")
	@XmlSchemaType(name = "unsignedByte")
	protected Short outlineLevelCol;

	/**
	 * Gets the value of the baseColWidth property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getBaseColWidth() {
		// Absent reads as 8, matching the schema default; setting null restores that default
		// rather than zero.
		if (baseColWidth == null) {
			return 8L;
		} else {
			return baseColWidth;
		}
	}

	/**
	 * Sets the value of the baseColWidth property.
	 * 
	 * @param value allowed object is {@link Long }
	 * 
	 */
	public void setBaseColWidth(Long value) {
		this.baseColWidth = value;
	}

	/**
	 * Gets the value of the defaultColWidth property.
	 * 
	 * @return possible object is {@link Double }
	 * 
	 */
	public Double getDefaultColWidth() {
		return defaultColWidth;
	}

	/**
	 * Sets the value of the defaultColWidth property.
	 * 
	 * @param value allowed object is {@link Double }
	 * 
	 */
	public void setDefaultColWidth(Double value) {
		this.defaultColWidth = value;
	}

	/**
	 * Gets the value of the defaultRowHeight property.
	 * 
	 */
	public double getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/**
	 * Sets the value of the defaultRowHeight property.
	 * 
	 */
	public void setDefaultRowHeight(double value) {
		this.defaultRowHeight = value;
	}

	/**
	 * Gets the value of the customHeight property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isCustomHeight() {
		// Absent reads as false; the Boolean field keeps absent distinct from an explicit false on
		// output.
		if (customHeight == null) {
			return false;
		} else {
			return customHeight;
		}
	}

	/**
	 * Sets the value of the customHeight property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setCustomHeight(Boolean value) {
		this.customHeight = value;
	}

	/**
	 * Gets the value of the zeroHeight property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isZeroHeight() {
		if (zeroHeight == null) {
			return false;
		} else {
			return zeroHeight;
		}
	}

	/**
	 * Sets the value of the zeroHeight property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setZeroHeight(Boolean value) {
		this.zeroHeight = value;
	}

	/**
	 * Gets the value of the thickTop property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isThickTop() {
		if (thickTop == null) {
			return false;
		} else {
			return thickTop;
		}
	}

	/**
	 * Sets the value of the thickTop property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setThickTop(Boolean value) {
		this.thickTop = value;
	}

	/**
	 * Gets the value of the thickBottom property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isThickBottom() {
		if (thickBottom == null) {
			return false;
		} else {
			return thickBottom;
		}
	}

	/**
	 * Sets the value of the thickBottom property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setThickBottom(Boolean value) {
		this.thickBottom = value;
	}

	/**
	 * Gets the value of the outlineLevelRow property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public short getOutlineLevelRow() {
		// Absent reads as level 0.
		if (outlineLevelRow == null) {
			return 0;
		} else {
			return outlineLevelRow;
		}
	}

	/**
	 * Sets the value of the outlineLevelRow property.
	 * 
	 * @param value allowed object is {@link Short }
	 * 
	 */
	public void setOutlineLevelRow(Short value) {
		this.outlineLevelRow = value;
	}

	/**
	 * Gets the value of the outlineLevelCol property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public short getOutlineLevelCol() {
		// Absent reads as level 0, the same rule as the row outline level.
		if (outlineLevelCol == null) {
			return 0;
		} else {
			return outlineLevelCol;
		}
	}

	/**
	 * Sets the value of the outlineLevelCol property.
	 * 
	 * @param value allowed object is {@link Short }
	 * 
	 */
	public void setOutlineLevelCol(Short value) {
		this.outlineLevelCol = value;
	}

}
