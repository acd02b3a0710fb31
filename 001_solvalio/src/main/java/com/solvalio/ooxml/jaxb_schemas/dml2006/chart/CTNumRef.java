/*
 * Pairs a required reference string f with an optional CTNumData cache and an extension list,
 * written in that propOrder sequence.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumRef", propOrder = {
    "f",
    "numCache",
    "extLst"
})
public class CTNumRef {

    // Required in the schema, yet the field starts null and the setter accepts null without a
    // check.
    @XmlElement(required = true)
    protected String f;
    // Same CTNumData type that CTNumDataSource uses for literal data, so cached and literal values
    // share one shape.
    protected CTNumData numCache;
    protected CTExtensionList extLst;

    public String getF() {
        return f;
    }

    public void setF(String value) {
        this.f = value;
    }

    public CTNumData getNumCache() {
        return numCache;
    }

    public void setNumCache(CTNumData value) {
        this.numCache = value;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
