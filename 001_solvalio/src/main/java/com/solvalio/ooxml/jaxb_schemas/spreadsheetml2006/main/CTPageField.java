/*
 * JAXB binding for one page field entry: a required fld index, optional item, hier, name and cap
 * attributes, and an optional extLst child. The getters return stored values without schema
 * defaults, so absent optional attributes read as null.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PageField", propOrder = { "extLst" })
public class CTPageField {

    // An element child with no XmlElement annotation, bound through field access; it is null when
    // absent.
    protected CTExtensionList extLst;
    // A primitive int, so a fresh instance holds 0 and this attribute is always written on
    // marshal.
    @XmlAttribute(name = "fld", required = true)
    protected int fld;
    // Held as a Long to cover the full unsignedInt range.
    @XmlAttribute(name = "item")
    @XmlSchemaType(name = "unsignedInt")
    protected Long item;
    // A signed Integer, unlike item, and nullable so that its absence can be told apart from 0.
    @XmlAttribute(name = "hier")
    protected Integer hier;
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "cap")
    protected String cap;

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

    public int getFld() {
        return fld;
    }

    public void setFld(int value) {
        this.fld = value;
    }

    public Long getItem() {
        return item;
    }

    public void setItem(Long value) {
        this.item = value;
    }

    public Integer getHier() {
        return hier;
    }

    public void setHier(Integer value) {
        this.hier = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String value) {
        this.cap = value;
    }

}
