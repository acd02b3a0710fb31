/*
 * JAXB binding for CT_EffectList, with one optional slot per effect kind, each a nested binding
 * object with plain getters and setters. Because access is by field, marshalling reads the fields
 * directly. It writes each non-null field as a child element in propOrder sequence, from blur to
 * softEdge. Null fields are left out.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_EffectList", propOrder = {
	"blur",
	"fillOverlay",
	"glow",
	"innerShdw",
	"outerShdw",
	"prstShdw",
	"reflection",
	"softEdge"
})
public class CTEffectList {

    // Every effect field starts null, meaning its element is absent, and nothing here limits how
    // many of them are set at once.
    protected CTBlurEffect blur;
    protected CTFillOverlayEffect fillOverlay;
    protected CTGlowEffect glow;
    protected CTInnerShadowEffect innerShdw;
    protected CTOuterShadowEffect outerShdw;
    protected CTPresetShadowEffect prstShdw;
    protected CTReflectionEffect reflection;
    protected CTSoftEdgesEffect softEdge;
    
    // Accessors do no copying or checks, so the returned object is the one held, and edits to it
    // change what gets marshalled.
    public CTBlurEffect getBlur() {
		return blur;
	}

	public void setBlur(CTBlurEffect blur) {
		this.blur = blur;
	}

	public CTFillOverlayEffect getFillOverlay() {
		return fillOverlay;
	}

	public void setFillOverlay(CTFillOverlayEffect fillOverlay) {
		this.fillOverlay = fillOverlay;
	}

	public CTGlowEffect getGlow() {
		return glow;
	}

	public void setGlow(CTGlowEffect glow) {
		this.glow = glow;
	}

	public CTInnerShadowEffect getInnerShdw() {
		return innerShdw;
	}

	public void setInnerShdw(CTInnerShadowEffect innerShdw) {
		this.innerShdw = innerShdw;
	}

	public CTOuterShadowEffect getOuterShdw() {
		return outerShdw;
	}

	public void setOuterShdw(CTOuterShadowEffect outerShdw) {
		this.outerShdw = outerShdw;
	}

	public CTPresetShadowEffect getPrstShdw() {
		return prstShdw;
	}

	public void setPrstShdw(CTPresetShadowEffect prstShdw) {
		this.prstShdw = prstShdw;
	}

	public CTReflectionEffect getReflection() {
		return reflection;
	}

	public void setReflection(CTReflectionEffect reflection) {
		this.reflection = reflection;
	}

	public CTSoftEdgesEffect getSoftEdge() {
		return softEdge;
	}

	public void setSoftEdge(CTSoftEdgesEffect softEdge) {
		this.softEdge = softEdge;
	}

}
