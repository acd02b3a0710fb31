/*
 * JAXB binding for CT_RevisionCellChange: up to five child elements in the fixed order oc, nc,
 * odxf, ndxf, extLst, plus many attributes. Two primitive long attributes, sId and rId, are
 * required; the rest are optional Boolean or Long wrappers whose null value means the attribute is
 * omitted on marshal. Each Boolean getter turns null into false, so isX cannot tell an absent
 * attribute from an explicit false; read the field directly, or track what was set, where that
 * difference matters.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RevisionCellChange", propOrder = {
    "oc",
    "nc",
    "odxf",
    "ndxf",
    "extLst"
})
public class CTRevisionCellChange {

    protected CTCell oc;
    // The only child element marked required; the other four elements may stay null.
    @XmlElement(required = true)
    protected CTCell nc;
    protected CTDxf odxf;
    protected CTDxf ndxf;
    protected CTExtensionList extLst;
    // A primitive long, so an instance that never receives the attribute marshals sId as 0.
    @XmlAttribute(name = "sId", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long sId;
    // Holds the odxf attribute, which is distinct from the odxf child element above; the Java
    // field name differs so the two can coexist in one class.
    @XmlAttribute(name = "odxf")
    protected Boolean odxfAttribute;
    @XmlAttribute(name = "xfDxf")
    protected Boolean xfDxf;
    @XmlAttribute(name = "s")
    protected Boolean s;
    @XmlAttribute(name = "dxf")
    protected Boolean dxf;
    // The only optional attribute here that is not a Boolean; getNumFmtId returns null when it is
    // absent instead of a default.
    @XmlAttribute(name = "numFmtId")
    protected Long numFmtId;
    @XmlAttribute(name = "quotePrefix")
    protected Boolean quotePrefix;
    @XmlAttribute(name = "oldQuotePrefix")
    protected Boolean oldQuotePrefix;
    @XmlAttribute(name = "ph")
    protected Boolean ph;
    @XmlAttribute(name = "oldPh")
    protected Boolean oldPh;
    @XmlAttribute(name = "endOfListFormulaUpdate")
    protected Boolean endOfListFormulaUpdate;
    // Like sId, a required primitive: a missing attribute leaves 0.
    @XmlAttribute(name = "rId", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long rId;
    @XmlAttribute(name = "ua")
    protected Boolean ua;
    @XmlAttribute(name = "ra")
    protected Boolean ra;

    public CTCell getOc() {
        return oc;
    }

    public void setOc(CTCell value) {
        this.oc = value;
    }

    public CTCell getNc() {
        return nc;
    }

    public void setNc(CTCell value) {
        this.nc = value;
    }

    public CTDxf getOdxf() {
        return odxf;
    }

    public void setOdxf(CTDxf value) {
        this.odxf = value;
    }

    public CTDxf getNdxf() {
        return ndxf;
    }

    public void setNdxf(CTDxf value) {
        this.ndxf = value;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

    public long getSId() {
        return sId;
    }

    public void setSId(long value) {
        this.sId = value;
    }

    // Example: if the attribute was absent, odxfAttribute is null and this returns false; with
    // odxf="1" on the element, it returns true.
    public boolean isOdxfAttribute() {
        if (odxfAttribute == null) {
            return false;
        } else {
            return odxfAttribute;
        }
    }

    // Passing null removes the attribute from the next marshal, while passing Boolean.FALSE writes
    // it out explicitly.
    public void setOdxfAttribute(Boolean value) {
        this.odxfAttribute = value;
    }

    public boolean isXfDxf() {
        if (xfDxf == null) {
            return false;
        } else {
            return xfDxf;
        }
    }

    public void setXfDxf(Boolean value) {
        this.xfDxf = value;
    }

    public boolean isS() {
        if (s == null) {
            return false;
        } else {
            return s;
        }
    }

    public void setS(Boolean value) {
        this.s = value;
    }

    public boolean isDxf() {
        if (dxf == null) {
            return false;
        } else {
            return dxf;
        }
    }

    public void setDxf(Boolean value) {
        this.dxf = value;
    }

    // Returns the wrapper unchanged, so callers must check for null before unboxing.
    public Long getNumFmtId() {
        return numFmtId;
    }

    public void setNumFmtId(Long value) {
        this.numFmtId = value;
    }

    public boolean isQuotePrefix() {
        if (quotePrefix == null) {
            return false;
        } else {
            return quotePrefix;
        }
    }

    public void setQuotePrefix(Boolean value) {
        this.quotePrefix = value;
    }

    public boolean isOldQuotePrefix() {
        if (oldQuotePrefix == null) {
            return false;
        } else {
            return oldQuotePrefix;
        }
    }

    public void setOldQuotePrefix(Boolean value) {
        this.oldQuotePrefix = value;
    }

    public boolean isPh() {
        if (ph == null) {
            return false;
        } else {
            return ph;
        }
    }

    public void setPh(Boolean value) {
        this.ph = value;
    }

    public boolean isOldPh() {
        if (oldPh == null) {
            return false;
        } else {
            return oldPh;
        }
    }

    public void setOldPh(Boolean value) {
        this.oldPh = value;
    }

    public boolean isEndOfListFormulaUpdate() {
        if (endOfListFormulaUpdate == null) {
            return false;
        } else {
            return endOfListFormulaUpdate;
        }
    }

    public void setEndOfListFormulaUpdate(Boolean value) {
        this.endOfListFormulaUpdate = value;
    }

    // Returns 0 for a new instance until setRId is called.
    public long getRId() {
        return rId;
    }

    public void setRId(long value) {
        this.rId = value;
    }

    public boolean isUa() {
        if (ua == null) {
            return false;
        } else {
            return ua;
        }
    }

    public void setUa(Boolean value) {
        this.ua = value;
    }

    public boolean isRa() {
        if (ra == null) {
            return false;
        } else {
            return ra;
        }
    }

    public void setRa(Boolean value) {
        this.ra = value;
    }

}
