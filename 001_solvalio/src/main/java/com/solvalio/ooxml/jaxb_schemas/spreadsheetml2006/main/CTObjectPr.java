/*
 * JAXB binding for an embedded object's properties: a required anchor child, optional flag and
 * text attributes, and a relationship id. The Boolean flags are held as nullable wrappers so an
 * unset flag is left out on marshal, while each is-getter substitutes the schema default. locked,
 * defaultSize, print, autoFill, autoLine and autoPict read true when absent, and disabled,
 * uiObject and dde read false.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ObjectPr", propOrder = { "anchor" })
public class CTObjectPr {

    // Although marked required, this child stays null until it is set or unmarshalled, and
    // getAnchor returns it unchanged.
    @XmlElement(required = true)
    protected CTObjectAnchor anchor;
    @XmlAttribute(name = "locked")
    protected Boolean locked;
    @XmlAttribute(name = "defaultSize")
    protected Boolean defaultSize;
    @XmlAttribute(name = "print")
    protected Boolean print;
    @XmlAttribute(name = "disabled")
    protected Boolean disabled;
    @XmlAttribute(name = "uiObject")
    protected Boolean uiObject;
    @XmlAttribute(name = "autoFill")
    protected Boolean autoFill;
    @XmlAttribute(name = "autoLine")
    protected Boolean autoLine;
    @XmlAttribute(name = "autoPict")
    protected Boolean autoPict;
    @XmlAttribute(name = "macro")
    protected String macro;
    @XmlAttribute(name = "altText")
    protected String altText;
    @XmlAttribute(name = "dde")
    protected Boolean dde;
    // Qualified with the relationships namespace rather than the element's own, so it is
    // serialised as a prefixed attribute that names a relationship entry.
    @XmlAttribute(name = "id", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships")
    protected String id;

    public CTObjectAnchor getAnchor() {
        return anchor;
    }

    public void setAnchor(CTObjectAnchor value) {
        this.anchor = value;
    }

    // An absent attribute yields true; calling setLocked(null) restores that default and removes
    // the attribute from the output.
    public boolean isLocked() {
        return locked == null ? true : locked;
    }

    public void setLocked(Boolean value) {
        this.locked = value;
    }

    public boolean isDefaultSize() {
        return defaultSize == null ? true : defaultSize;
    }

    public void setDefaultSize(Boolean value) {
        this.defaultSize = value;
    }

    public boolean isPrint() {
        return print == null ? true : print;
    }

    public void setPrint(Boolean value) {
        this.print = value;
    }

    // Defaults to false, unlike the neighbouring locked and print flags.
    public boolean isDisabled() {
        return disabled == null ? false : disabled;
    }

    public void setDisabled(Boolean value) {
        this.disabled = value;
    }

    public boolean isUiObject() {
        return uiObject == null ? false : uiObject;
    }

    public void setUiObject(Boolean value) {
        this.uiObject = value;
    }

    public boolean isAutoFill() {
        return autoFill == null ? true : autoFill;
    }

    public void setAutoFill(Boolean value) {
        this.autoFill = value;
    }

    public boolean isAutoLine() {
        return autoLine == null ? true : autoLine;
    }

    public void setAutoLine(Boolean value) {
        this.autoLine = value;
    }

    public boolean isAutoPict() {
        return autoPict == null ? true : autoPict;
    }

    public void setAutoPict(Boolean value) {
        this.autoPict = value;
    }

    // macro and altText have no default and come back null when absent.
    public String getMacro() {
        return macro;
    }

    public void setMacro(String value) {
        this.macro = value;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String value) {
        this.altText = value;
    }

    // Like disabled and uiObject, this reads false when the attribute is absent.
    public boolean isDde() {
        return dde == null ? false : dde;
    }

    public void setDde(Boolean value) {
        this.dde = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
