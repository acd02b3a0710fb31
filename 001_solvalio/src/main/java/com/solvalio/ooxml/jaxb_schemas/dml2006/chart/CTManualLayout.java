/*
 * Carries the optional child elements of CT_ManualLayout: a layout target, four CTLayoutMode
 * values and four CTDouble values paired by letter (x, y, w, h), plus an extension list. JAXB
 * binds each field directly, so the getters and setters only read and write fields and apply no
 * defaults or checks. A null field means its element is left out when marshalled, and an element
 * missing from the input leaves the field null.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Elements are written in propOrder sequence, so a field added to this class must also be listed
 * here in its schema position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ManualLayout", propOrder = {
    "layoutTarget",
    "xMode",
    "yMode",
    "wMode",
    "hMode",
    "x",
    "y",
    "w",
    "h",
    "extLst"
})
public class CTManualLayout {

    // Optional element; null when the input has no layoutTarget child.
    protected CTLayoutTarget layoutTarget;
    // Each of the four mode fields pairs with the CTDouble of the same letter below; the class
    // itself does not tie them together or require both of a pair.
    protected CTLayoutMode xMode;
    protected CTLayoutMode yMode;
    protected CTLayoutMode wMode;
    protected CTLayoutMode hMode;
    // The four position and size values are wrapped in CTDouble elements rather than stored as
    // primitives, so each can be absent independently.
    protected CTDouble x;
    protected CTDouble y;
    protected CTDouble w;
    protected CTDouble h;
    // Extension list shared in shape with the other chart types in this package; kept as an opaque
    // element.
    protected CTExtensionList extLst;

    public CTLayoutTarget getLayoutTarget() {
        return layoutTarget;
    }
    
    public void setLayoutTarget(CTLayoutTarget value) {
        this.layoutTarget = value;
    }

    public CTLayoutMode getXMode() {
        return xMode;
    }

    public void setXMode(CTLayoutMode value) {
        this.xMode = value;
    }

    public CTLayoutMode getYMode() {
        return yMode;
    }

    public void setYMode(CTLayoutMode value) {
        this.yMode = value;
    }

    public CTLayoutMode getWMode() {
        return wMode;
    }

    public void setWMode(CTLayoutMode value) {
        this.wMode = value;
    }

    public CTLayoutMode getHMode() {
        return hMode;
    }

    public void setHMode(CTLayoutMode value) {
        this.hMode = value;
    }

    public CTDouble getX() {
        return x;
    }

    public void setX(CTDouble value) {
        this.x = value;
    }

    public CTDouble getY() {
        return y;
    }

    public void setY(CTDouble value) {
        this.y = value;
    }

    public CTDouble getW() {
        return w;
    }

    public void setW(CTDouble value) {
        this.w = value;
    }

    public CTDouble getH() {
        return h;
    }

    public void setH(CTDouble value) {
        this.h = value;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
