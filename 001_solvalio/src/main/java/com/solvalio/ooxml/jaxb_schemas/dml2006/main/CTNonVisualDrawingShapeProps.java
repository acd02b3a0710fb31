/*
 * JAXB binding for CT_NonVisualDrawingShapeProps, with optional spLocks and extLst children and a
 * txBox attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NonVisualDrawingShapeProps", propOrder = { "spLocks", "extLst" })
public class CTNonVisualDrawingShapeProps {

	protected CTShapeLocking spLocks;
	protected CTOfficeArtExtensionList extLst;
	@XmlAttribute(name = "txBox")
	protected Boolean txBox;

	public CTShapeLocking getSpLocks() {
		return spLocks;
	}

	public void setSpLocks(CTShapeLocking value) {
		this.spLocks = value;
	}

	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	// An absent txBox reads as false. Since the field stays null until set, a new instance leaves
	// the attribute out when marshalling while still reporting false.
	public boolean isTxBox() {
		if (txBox == null)
			return false;
		else
			return txBox;
	}

	public void setTxBox(Boolean value) {
		this.txBox = value;
	}
}
