/*
 * JAXB binding for CT_Rst, made only of child elements in the fixed order t, r, rPh, phoneticPr.
 * With field access and no annotations on the fields, each Java field name is also its element
 * name. The two lists are created lazily and returned live, while t and phoneticPr are single
 * values that stay null when absent, in which case they are not written on marshal.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Rst", propOrder = {
    "t",
    "r",
    "rPh",
    "phoneticPr"
})
public class CTRst {

    protected String t;
    protected List<CTRElt> r;
    protected List<CTPhoneticRun> rPh;
    protected CTPhoneticPr phoneticPr;

    public String getT() {
        return t;
    }

    public void setT(String value) {
        this.t = value;
    }

    // Has no setter; callers fill or clear the lazily created list in place.
    public List<CTRElt> getR() {
        if (r == null) {
            r = new ArrayList<CTRElt>();
        }
        return this.r;
    }

    // Same lazy pattern as getR; the returned list is the one that gets marshalled.
    public List<CTPhoneticRun> getRPh() {
        if (rPh == null) {
            rPh = new ArrayList<CTPhoneticRun>();
        }
        return this.rPh;
    }

    public CTPhoneticPr getPhoneticPr() {
        return phoneticPr;
    }

    public void setPhoneticPr(CTPhoneticPr value) {
        this.phoneticPr = value;
    }

}
