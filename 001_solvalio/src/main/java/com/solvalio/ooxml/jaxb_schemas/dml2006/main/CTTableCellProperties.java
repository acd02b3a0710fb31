package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_TableCellProperties
 * <p>
 * Java class for CT_TableCellProperties complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_TableCellProperties">
 * 	&lt;xsd:element name="lnL" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="lnR" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="lnT" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="lnB" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="lnTlToBr" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="lnBlToTr" type="CT_LineProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="cell3D" type="CT_Cell3D" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:group ref="EG_FillProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="headers" type="CT_Headers" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="extLst" type="CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:attribute name="marL" type="ST_Coordinate32" default="91440" use="optional"/>
 * 	&lt;xsd:attribute name="marR" type="ST_Coordinate32" default="91440" use="optional"/>
 * 	&lt;xsd:attribute name="marT" type="ST_Coordinate32" default="45720" use="optional"/>
 * 	&lt;xsd:attribute name="marB" type="ST_Coordinate32" default="45720" use="optional"/>
 * 	&lt;xsd:attribute name="vert" type="ST_TextVerticalType" default="horz" use="optional"/>
 * 	&lt;xsd:attribute name="anchor" type="ST_TextAnchoringType" default="t" use="optional"/>
 * 	&lt;xsd:attribute name="anchorCtr" type="xsd:boolean" default="false" use="optional"/>
 * 	&lt;xsd:attribute name="horzOverflow" type="ST_TextHorzOverflowType" default="clip" use="optional"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableCellProperties", propOrder = { "lnL", "lnR", "lnT", "lnB", "lnTlToBr", "lnBlToTr", "cell3D", "noFill", "solidFill", "gradFill",
        "blipFill", "pattFill", "grpFill", "headers", "extLst" })
public class CTTableCellProperties {

	// The six line fields are the left, right, top and bottom edges plus the two diagonals. Each
	// is null when unspecified.
	protected CTLineProperties lnL;
	protected CTLineProperties lnR;
	protected CTLineProperties lnT;
	protected CTLineProperties lnB;
	protected CTLineProperties lnTlToBr;
	protected CTLineProperties lnBlToTr;
	protected CTCell3D cell3D;
	// noFill through grpFill form the optional EG_FillProperties choice, with at most one fill in
	// the schema. The setters do not clear one another.
	protected CTNoFillProperties noFill;
	protected CTSolidColorFillProperties solidFill;
	protected CTGradientFillProperties gradFill;
	protected CTBlipFillProperties blipFill;
	protected CTPatternFillProperties pattFill;
	protected CTGroupFillProperties grpFill;
	protected CTHeaders headers;
	protected CTOfficeArtExtensionList extLst;
	// The margins are kept as Strings in ST_Coordinate32 form. null means absent, and the getters
	// then return the schema default.
	@XmlAttribute(name = "marL")
	protected String marL;
	@XmlAttribute(name = "marR")
	protected String marR;
	@XmlAttribute(name = "marT")
	protected String marT;
	@XmlAttribute(name = "marB")
	protected String marB;
	// The enum attributes are null when absent, and their getters return the schema defaults
	// listed in the class documentation.
	@XmlAttribute(name = "vert")
	protected STTextVerticalType vert;
	@XmlAttribute(name = "anchor")
	protected STTextAnchoringType anchor;
	@XmlAttribute(name = "anchorCtr")
	protected Boolean anchorCtr;
	@XmlAttribute(name = "horzOverflow")
	protected STTextHorzOverflowType horzOverflow;

	/**
	 * Gets the value of the lnL property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnL() {
		return lnL;
	}

	/**
	 * Sets the value of the lnL property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnL(CTLineProperties value) {
		this.lnL = value;
	}

	/**
	 * Gets the value of the lnR property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnR() {
		return lnR;
	}

	/**
	 * Sets the value of the lnR property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnR(CTLineProperties value) {
		this.lnR = value;
	}

	/**
	 * Gets the value of the lnT property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnT() {
		return lnT;
	}

	/**
	 * Sets the value of the lnT property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnT(CTLineProperties value) {
		this.lnT = value;
	}

	/**
	 * Gets the value of the lnB property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnB() {
		return lnB;
	}

	/**
	 * Sets the value of the lnB property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnB(CTLineProperties value) {
		this.lnB = value;
	}

	/**
	 * Gets the value of the lnTlToBr property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnTlToBr() {
		return lnTlToBr;
	}

	/**
	 * Sets the value of the lnTlToBr property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnTlToBr(CTLineProperties value) {
		this.lnTlToBr = value;
	}

	/**
	 * Gets the value of the lnBlToTr property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLnBlToTr() {
		return lnBlToTr;
	}

	/**
	 * Sets the value of the lnBlToTr property.
	 * 
	 * @param value allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLnBlToTr(CTLineProperties value) {
		this.lnBlToTr = value;
	}

	/**
	 * Gets the value of the cell3D property.
	 * 
	 * @return possible object is {@link CTCell3D }
	 * 
	 */
	public CTCell3D getCell3D() {
		return cell3D;
	}

	/**
	 * Sets the value of the cell3D property.
	 * 
	 * @param value allowed object is {@link CTCell3D }
	 * 
	 */
	public void setCell3D(CTCell3D value) {
		this.cell3D = value;
	}

	/**
	 * Gets the value of the noFill property.
	 * 
	 * @return possible object is {@link CTNoFillProperties }
	 * 
	 */
	public CTNoFillProperties getNoFill() {
		return noFill;
	}

	/**
	 * Sets the value of the noFill property.
	 * 
	 * @param value allowed object is {@link CTNoFillProperties }
	 * 
	 */
	public void setNoFill(CTNoFillProperties value) {
		this.noFill = value;
	}

	/**
	 * Gets the value of the solidFill property.
	 * 
	 * @return possible object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public CTSolidColorFillProperties getSolidFill() {
		return solidFill;
	}

	/**
	 * Sets the value of the solidFill property.
	 * 
	 * @param value allowed object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public void setSolidFill(CTSolidColorFillProperties value) {
		this.solidFill = value;
	}

	/**
	 * Gets the value of the gradFill property.
	 * 
	 * @return possible object is {@link CTGradientFillProperties }
	 * 
	 */
	public CTGradientFillProperties getGradFill() {
		return gradFill;
	}

	/**
	 * Sets the value of the gradFill property.
	 * 
	 * @param value allowed object is {@link CTGradientFillProperties }
	 * 
	 */
	public void setGradFill(CTGradientFillProperties value) {
		this.gradFill = value;
	}

	/**
	 * Gets the value of the blipFill property.
	 * 
	 * @return possible object is {@link CTBlipFillProperties }
	 * 
	 */
	public CTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	/**
	 * Sets the value of the blipFill property.
	 * 
	 * @param value allowed object is {@link CTBlipFillProperties }
	 * 
	 */
	public void setBlipFill(CTBlipFillProperties value) {
		this.blipFill = value;
	}

	/**
	 * Gets the value of the pattFill property.
	 * 
	 * @return possible object is {@link CTPatternFillProperties }
	 * 
	 */
	public CTPatternFillProperties getPattFill() {
		return pattFill;
	}

	/**
	 * Sets the value of the pattFill property.
	 * 
	 * @param value allowed object is {@link CTPatternFillProperties }
	 * 
	 */
	public void setPattFill(CTPatternFillProperties value) {
		this.pattFill = value;
	}

	/**
	 * Gets the value of the grpFill property.
	 * 
	 * @return possible object is {@link CTGroupFillProperties }
	 * 
	 */
	public CTGroupFillProperties getGrpFill() {
		return grpFill;
	}

	/**
	 * Sets the value of the grpFill property.
	 * 
	 * @param value allowed object is {@link CTGroupFillProperties }
	 * 
	 */
	public void setGrpFill(CTGroupFillProperties value) {
		this.grpFill = value;
	}

	/**
	 * Gets the value of the headers property.
	 * 
	 * @return possible object is {@link CTHeaders }
	 * 
	 */
	public CTHeaders getHeaders() {
		return headers;
	}

	/**
	 * Sets the value of the headers property.
	 * 
	 * @param value allowed object is {@link CTHeaders }
	 * 
	 */
	public void setHeaders(CTHeaders value) {
		this.headers = value;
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

	/**
	 * Gets the value of the marL property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMarL() {
		// When absent, the left margin defaults to "91440", as declared in the schema.
		if (marL == null) {
			// This is returned as text, not as a number. Callers parse it themselves.
			return "91440";
		} else {
			return marL;
		}
	}

	/**
	 * Sets the value of the marL property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMarL(String value) {
		this.marL = value;
	}

	/**
	 * Gets the value of the marR property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMarR() {
		// The right margin has the same default as the left: "91440" when absent.
		if (marR == null) {
			return "91440";
		} else {
			return marR;
		}
	}

	/**
	 * Sets the value of the marR property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMarR(String value) {
		this.marR = value;
	}

	/**
	 * Gets the value of the marT property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMarT() {
		// When absent, the top margin defaults to "45720". That is half of the left and right
		// default: 91440 / 2 = 45720.
		if (marT == null) {
			return "45720";
		} else {
			return marT;
		}
	}

	/**
	 * Sets the value of the marT property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMarT(String value) {
		this.marT = value;
	}

	/**
	 * Gets the value of the marB property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMarB() {
		// The bottom margin has the same default as the top: "45720" when absent.
		if (marB == null) {
			return "45720";
		} else {
			return marB;
		}
	}

	/**
	 * Sets the value of the marB property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setMarB(String value) {
		this.marB = value;
	}

	/**
	 * Gets the value of the vert property.
	 * 
	 * @return possible object is {@link STTextVerticalType }
	 * 
	 */
	public STTextVerticalType getVert() {
		// An absent vert means horizontal text (HORZ), the schema default.
		if (vert == null) {
			return STTextVerticalType.HORZ;
		} else {
			return vert;
		}
	}

	/**
	 * Sets the value of the vert property.
	 * 
	 * @param value allowed object is {@link STTextVerticalType }
	 * 
	 */
	public void setVert(STTextVerticalType value) {
		this.vert = value;
	}

	/**
	 * Gets the value of the anchor property.
	 * 
	 * @return possible object is {@link STTextAnchoringType }
	 * 
	 */
	public STTextAnchoringType getAnchor() {
		// An absent anchor defaults to T, the schema default "t".
		if (anchor == null) {
			return STTextAnchoringType.T;
		} else {
			return anchor;
		}
	}

	/**
	 * Sets the value of the anchor property.
	 * 
	 * @param value allowed object is {@link STTextAnchoringType }
	 * 
	 */
	public void setAnchor(STTextAnchoringType value) {
		this.anchor = value;
	}

	/**
	 * Gets the value of the anchorCtr property.
	 * 
	 */
	public boolean isAnchorCtr() {
		// An absent anchorCtr is false.
		if (anchorCtr == null) {
			return false;
		} else {
			return anchorCtr;
		}
	}

	/**
	 * Sets the value of the anchorCtr property.
	 * 
	 */
	public void setAnchorCtr(Boolean value) {
		this.anchorCtr = value;
	}

	/**
	 * Gets the value of the horzOverflow property.
	 * 
	 * @return possible object is {@link STTextHorzOverflowType }
	 * 
	 */
	public STTextHorzOverflowType getHorzOverflow() {
		// An absent horzOverflow defaults to CLIP, the schema default "clip".
		if (horzOverflow == null) {
			return STTextHorzOverflowType.CLIP;
		} else {
			return horzOverflow;
		}
	}

	/**
	 * Sets the value of the horzOverflow property.
	 * 
	 * @param value allowed object is {@link STTextHorzOverflowType }
	 * 
	 */
	public void setHorzOverflow(STTextHorzOverflowType value) {
		this.horzOverflow = value;
	}

}
