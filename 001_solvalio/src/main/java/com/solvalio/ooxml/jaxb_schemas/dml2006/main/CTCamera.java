package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Only prst is required, and the rotation element, fov and zoom may each be absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Camera", propOrder = { "rot" })
public class CTCamera {

	protected CTSphereCoords rot;
	@XmlAttribute(name = "prst", required = true)
	protected STPresetCameraType prst;
	@XmlAttribute(name = "fov")
	protected Integer fov;
	// The zoom is kept as text, for example "100%", and is not parsed into a number.
	@XmlAttribute(name = "zoom")
	protected String zoom;

	/**
	 * Gets the value of the rot property.
	 * 
	 * @return possible object is {@link CTSphereCoords }
	 * 
	 */
	public CTSphereCoords getRot() {
		return rot;
	}

	/**
	 * Sets the value of the rot property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSphereCoords }
	 * 
	 */
	public void setRot(CTSphereCoords value) {
		this.rot = value;
	}

	/**
	 * Gets the value of the prst property.
	 * 
	 * @return possible object is {@link STPresetCameraType }
	 * 
	 */
	public STPresetCameraType getPrst() {
		return prst;
	}

	/**
	 * Sets the value of the prst property.
	 * 
	 * @param value
	 *            allowed object is {@link STPresetCameraType }
	 * 
	 */
	public void setPrst(STPresetCameraType value) {
		this.prst = value;
	}

	/**
	 * Gets the value of the fov property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getFov() {
		return fov;
	}

	/**
	 * Sets the value of the fov property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setFov(Integer value) {
		this.fov = value;
	}

	/**
	 * Gets the value of the zoom property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getZoom() {
		if (zoom == null) {
			// A missing zoom reads as "100%", while the field stays null.
			return "100%";
		} else {
			return zoom;
		}
	}

	/**
	 * Sets the value of the zoom property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setZoom(String value) {
		this.zoom = value;
	}

}
