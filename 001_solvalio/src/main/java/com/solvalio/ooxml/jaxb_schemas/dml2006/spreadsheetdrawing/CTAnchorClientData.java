/*
 * Maps the two optional anchor attributes that say whether the drawing object locks and prints
 * with the sheet.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnchorClientData")
public class CTAnchorClientData {
	/**
	 * The field is boxed so an absent attribute stays null and is left out on write, which keeps
	 * absent apart from an explicit true.
	 */
	@XmlAttribute(name = "fLocksWithSheet")
	protected Boolean			fLocksWithSheet;
	@XmlAttribute(name = "fPrintsWithSheet")
	protected Boolean			fPrintsWithSheet;

	/**
	 * An absent attribute reads as true, and setting null brings that default back.
	 */
	public boolean isFLocksWithSheet() {
		if (fLocksWithSheet == null) return true;
		return fLocksWithSheet;
	}

	public void setFLocksWithSheet(Boolean fLocksWithSheet) {
		this.fLocksWithSheet = fLocksWithSheet;
	}

	public boolean isFPrintsWithSheet() {
		if (fPrintsWithSheet == null) return true;
		return fPrintsWithSheet;
	}

	public void setFPrintsWithSheet(Boolean fPrintsWithSheet) {
		this.fPrintsWithSheet = fPrintsWithSheet;
	}
}
