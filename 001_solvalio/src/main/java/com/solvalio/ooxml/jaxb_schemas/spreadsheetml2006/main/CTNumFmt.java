/*
 * JAXB binding for a single number-format entry that pairs a numeric id with its format code
 * string, both declared as required attributes.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumFmt")
public class CTNumFmt {

    /**
     * This is a primitive field, so an instance whose id was never set reads and marshals as 0.
     */
    @XmlAttribute(name = "numFmtId", required = true)
    protected long numFmtId;
    @XmlAttribute(name = "formatCode", required = true)
    protected String formatCode;

    public long getNumFmtId() {
        return numFmtId;
    }

    public void setNumFmtId(long value) {
        this.numFmtId = value;
    }

    /**
     * Returns null until the code is set, since nothing supplies a default.
     */
    public String getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(String value) {
        this.formatCode = value;
    }

}
