/*
 * JAXB binding for CT_LightRig, with an optional rot child element and two required attributes,
 * rig and dir, both of enum-like types.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LightRig", propOrder = { "rot" })
public class CTLightRig {

	protected CTSphereCoords rot;
	// Required in the binding only: the getters return null when the attribute was neither read
	// nor set, and no default is supplied.
	@XmlAttribute(name = "rig", required = true)
	protected STLightRigType rig;
	@XmlAttribute(name = "dir", required = true)
	protected STLightRigDirection dir;

	public CTSphereCoords getRot() {
		return rot;
	}

	public void setRot(CTSphereCoords value) {
		this.rot = value;
	}

	public STLightRigType getRig() {
		return rig;
	}

	public void setRig(STLightRigType value) {
		this.rig = value;
	}

	public STLightRigDirection getDir() {
		return dir;
	}

	public void setDir(STLightRigDirection value) {
		this.dir = value;
	}
}
