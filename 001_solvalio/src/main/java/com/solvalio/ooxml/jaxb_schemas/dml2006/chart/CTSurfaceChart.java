/*
 * Holds an optional wireframe flag, a list of CTSurfaceSer objects, optional bandFmts, a list of
 * CTUnsignedInt ids and an extension list, bound by JAXB field access in propOrder sequence.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SurfaceChart", propOrder = { "wireframe", "ser", "bandFmts", "axId", "extLst" })
public class CTSurfaceChart {

	protected CTBoolean wireframe;
	protected List<CTSurfaceSer> ser;
	protected CTBandFmts bandFmts;
	// Marked required, but the getter returns an empty list until entries are added, so an
	// unfilled object carries no axId elements.
	@XmlElement(required = true)
	protected List<CTUnsignedInt> axId;
	protected CTExtensionList extLst;

	public CTBoolean getWireframe() {
		return wireframe;
	}

	public void setWireframe(CTBoolean value) {
		this.wireframe = value;
	}

	// Both list getters create their list on first call and return it live; there are no setters,
	// so callers change contents in place.
	public List<CTSurfaceSer> getSer() {
		if (ser == null) {
			ser = new ArrayList<CTSurfaceSer>();
		}
		return this.ser;
	}

	public CTBandFmts getBandFmts() {
		return bandFmts;
	}

	public void setBandFmts(CTBandFmts value) {
		this.bandFmts = value;
	}

	public List<CTUnsignedInt> getAxId() {
		if (axId == null) {
			axId = new ArrayList<CTUnsignedInt>();
		}
		return this.axId;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
