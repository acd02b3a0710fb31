/*
 * Maps a query with a required mdx attribute and an optional tpls child element. Both accessors
 * are plain pass-throughs.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Query", propOrder = { "tpls" })
public class CTQuery {

    protected CTTuples tpls;
    // Required only by the schema. The field starts as null and the setter accepts null.
    @XmlAttribute(name = "mdx", required = true)
    protected String mdx;

    // Returns null when no tpls child is present.
    public CTTuples getTpls() {
        return tpls;
    }

    public void setTpls(CTTuples value) {
        this.tpls = value;
    }

    public String getMdx() {
        return mdx;
    }

    public void setMdx(String value) {
        this.mdx = value;
    }

}
