/*
 * JAXB binding for a chart's 3D view settings, made of seven optional child elements, each a
 * wrapper type, written in propOrder sequence. Accessors only read and write their fields, so
 * unset parts stay null and are left out on marshalling.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_View3D", propOrder = { "rotX", "hPercent", "rotY", "depthPercent", "rAngAx", "perspective", "extLst" })
public class CTView3D {

	protected CTRotX rotX;
	// With field access the element names come from the fields hPercent and rAngAx, not from the
	// capitalised getter names getHPercent and getRAngAx, so renaming a field changes the XML.
	protected CTHPercent hPercent;
	protected CTRotY rotY;
	protected CTDepthPercent depthPercent;
	protected CTBoolean rAngAx;
	protected CTPerspective perspective;
	protected CTExtensionList extLst;

	public CTRotX getRotX() {
		return rotX;
	}

	public void setRotX(CTRotX value) {
		this.rotX = value;
	}

	public CTHPercent getHPercent() {
		return hPercent;
	}

	public void setHPercent(CTHPercent value) {
		this.hPercent = value;
	}

	public CTRotY getRotY() {
		return rotY;
	}

	public void setRotY(CTRotY value) {
		this.rotY = value;
	}

	public CTDepthPercent getDepthPercent() {
		return depthPercent;
	}

	public void setDepthPercent(CTDepthPercent value) {
		this.depthPercent = value;
	}

	public CTBoolean getRAngAx() {
		return rAngAx;
	}

	public void setRAngAx(CTBoolean value) {
		this.rAngAx = value;
	}

	public CTPerspective getPerspective() {
		return perspective;
	}

	public void setPerspective(CTPerspective value) {
		this.perspective = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
