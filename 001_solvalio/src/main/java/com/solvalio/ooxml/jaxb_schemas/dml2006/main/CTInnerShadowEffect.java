/*
 * JAXB binding for CT_InnerShadowEffect: six color child elements plus the blurRad, dist and dir
 * attributes. JAXB fills the fields directly. The numeric getters turn an absent attribute into
 * zero, while the color getters return null when the element is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_InnerShadowEffect", propOrder = { "scrgbClr", "srgbClr", "hslClr", "sysClr", "schemeClr",
		"prstClr" })
public class CTInnerShadowEffect {

	// Six color alternatives, written in propOrder sequence. Each is stored independently, so
	// setting one does not clear another that is already set.
	protected CTScRgbColor scrgbClr;
	protected CTSRgbColor srgbClr;
	protected CTHslColor hslClr;
	protected CTSystemColor sysClr;
	protected CTSchemeColor schemeClr;
	protected CTPresetColor prstClr;
	// Stored as wrapper types so that null means the attribute is missing. In that case getBlurRad
	// and getDist return 0L and getDir returns 0, so through the getters a caller cannot tell an
	// explicit zero from an omitted attribute.
	@XmlAttribute(name = "blurRad")
	protected Long blurRad;
	@XmlAttribute(name = "dist")
	protected Long dist;
	@XmlAttribute(name = "dir")
	protected Integer dir;

	public CTScRgbColor getScrgbClr() {
		return scrgbClr;
	}

	public void setScrgbClr(CTScRgbColor value) {
		this.scrgbClr = value;
	}

	public CTSRgbColor getSrgbClr() {
		return srgbClr;
	}

	public void setSrgbClr(CTSRgbColor value) {
		this.srgbClr = value;
	}

	public CTHslColor getHslClr() {
		return hslClr;
	}

	public void setHslClr(CTHslColor value) {
		this.hslClr = value;
	}

	public CTSystemColor getSysClr() {
		return sysClr;
	}

	public void setSysClr(CTSystemColor value) {
		this.sysClr = value;
	}

	public CTSchemeColor getSchemeClr() {
		return schemeClr;
	}

	public void setSchemeClr(CTSchemeColor value) {
		this.schemeClr = value;
	}

	public CTPresetColor getPrstClr() {
		return prstClr;
	}

	public void setPrstClr(CTPresetColor value) {
		this.prstClr = value;
	}

	public long getBlurRad() {
		if (blurRad == null)
			return 0L;
		else
			return blurRad;
	}

	public void setBlurRad(Long value) {
		this.blurRad = value;
	}

	public long getDist() {
		if (dist == null)
			return 0L;
		else
			return dist;
	}

	public void setDist(Long value) {
		this.dist = value;
	}

	public int getDir() {
		if (dir == null)
			return 0;
		else
			return dir;
	}

	public void setDir(Integer value) {
		this.dir = value;
	}
}
