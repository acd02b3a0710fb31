package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_TableCellBorderStyle
 * <p>
 * Java class for CT_TableCellBorderStyle complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_TableCellBorderStyle">
 * 	&lt;xsd:element name="left" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="right" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="top" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="bottom" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="insideH" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="insideV" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="tl2br" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="tr2bl" type="CT_ThemeableLineStyle" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="extLst" type="CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableCellBorderStyle", propOrder = { "left", "right", "top", "bottom", "insideH", "insideV", "tl2Br", "tr2Bl", "extLst" })
public class CTTableCellBorderStyle {

	// All border sides are optional. A null side means that border is unspecified, which is
	// different from a line with no fill.
	protected CTThemeableLineStyle left;
	protected CTThemeableLineStyle right;
	protected CTThemeableLineStyle top;
	protected CTThemeableLineStyle bottom;
	// insideH and insideV describe the borders between cells inside the styled region, not its
	// outer edges.
	protected CTThemeableLineStyle insideH;
	protected CTThemeableLineStyle insideV;
	// The XML name is lowercase "tl2br". Without this mapping the field would bind to "tl2Br", and
	// top-left to bottom-right diagonals would be dropped on read.
	@XmlElement(name = "tl2br")
	protected CTThemeableLineStyle tl2Br;
	// This mapping is needed for the same reason: it binds the field to lowercase "tr2bl" for the
	// top-right to bottom-left diagonal.
	@XmlElement(name = "tr2bl")
	protected CTThemeableLineStyle tr2Bl;
	protected CTOfficeArtExtensionList extLst;

	/**
	 * Gets the value of the left property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getLeft() {
		return left;
	}

	/**
	 * Sets the value of the left property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setLeft(CTThemeableLineStyle value) {
		this.left = value;
	}

	/**
	 * Gets the value of the right property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getRight() {
		return right;
	}

	/**
	 * Sets the value of the right property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setRight(CTThemeableLineStyle value) {
		this.right = value;
	}

	/**
	 * Gets the value of the top property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getTop() {
		return top;
	}

	/**
	 * Sets the value of the top property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setTop(CTThemeableLineStyle value) {
		this.top = value;
	}

	/**
	 * Gets the value of the bottom property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getBottom() {
		return bottom;
	}

	/**
	 * Sets the value of the bottom property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setBottom(CTThemeableLineStyle value) {
		this.bottom = value;
	}

	/**
	 * Gets the value of the insideH property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getInsideH() {
		return insideH;
	}

	/**
	 * Sets the value of the insideH property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setInsideH(CTThemeableLineStyle value) {
		this.insideH = value;
	}

	/**
	 * Gets the value of the insideV property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getInsideV() {
		return insideV;
	}

	/**
	 * Sets the value of the insideV property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setInsideV(CTThemeableLineStyle value) {
		this.insideV = value;
	}

	/**
	 * Gets the value of the tl2Br property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getTl2Br() {
		// Returns null when no top-left to bottom-right diagonal border is given.
		return tl2Br;
	}

	/**
	 * Sets the value of the tl2Br property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setTl2Br(CTThemeableLineStyle value) {
		this.tl2Br = value;
	}

	/**
	 * Gets the value of the tr2Bl property.
	 * 
	 * @return possible object is {@link CTThemeableLineStyle }
	 * 
	 */
	public CTThemeableLineStyle getTr2Bl() {
		// Returns null when no top-right to bottom-left diagonal border is given.
		return tr2Bl;
	}

	/**
	 * Sets the value of the tr2Bl property.
	 * 
	 * @param value allowed object is {@link CTThemeableLineStyle }
	 * 
	 */
	public void setTr2Bl(CTThemeableLineStyle value) {
		this.tr2Bl = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

}
