/*
 * Maps one phonetic run for JAXB: a required text element t plus two required bounds, sb and eb.
 * Every accessor is a plain pass-through with no checks.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PhoneticRun", propOrder = { "t" })
public class CTPhoneticRun {

    @XmlElement(required = true)
    protected String t;
    // The schema type is unsignedInt. A long covers the full 0 to 4294967295 range, and an int
    // cannot hold values above 2147483647.
    @XmlAttribute(name = "sb", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long sb;
    // Nothing here checks that eb is greater than or equal to sb, or that either bound fits the
    // length of t.
    @XmlAttribute(name = "eb", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long eb;

    public String getT() {
        return t;
    }

    public void setT(String value) {
        this.t = value;
    }

    public long getSb() {
        return sb;
    }

    public void setSb(long value) {
        this.sb = value;
    }

    public long getEb() {
        return eb;
    }

    public void setEb(long value) {
        this.eb = value;
    }

}
