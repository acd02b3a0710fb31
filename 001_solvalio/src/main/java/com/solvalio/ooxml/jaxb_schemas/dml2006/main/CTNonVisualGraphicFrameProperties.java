/*
 * JAXB binding for CT_NonVisualGraphicFrameProperties. It holds two optional children, written in
 * the order graphicFrameLocks then extLst, and has no attributes of its own; the accessors return
 * null when a child is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NonVisualGraphicFrameProperties", propOrder = { "graphicFrameLocks", "extLst" })
public class CTNonVisualGraphicFrameProperties {

	protected CTGraphicalObjectFrameLocking graphicFrameLocks;
	protected CTOfficeArtExtensionList extLst;

	public CTGraphicalObjectFrameLocking getGraphicFrameLocks() {
		return graphicFrameLocks;
	}

	public void setGraphicFrameLocks(CTGraphicalObjectFrameLocking value) {
		this.graphicFrameLocks = value;
	}

	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}
}
