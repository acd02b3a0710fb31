/*
 * Wraps a number format for chart values as two attributes: a required format code string and an
 * optional sourceLinked flag.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumFmt")
public class CTNumFmt {

    @XmlAttribute(name = "formatCode", required = true)
    protected String formatCode;
    /**
     * A Boolean object, so absence is kept as null and the attribute is then left out on output.
     */
    @XmlAttribute(name = "sourceLinked")
    protected Boolean sourceLinked;

    public String getFormatCode() {
        return formatCode;
    }

    public void setFormatCode(String value) {
        this.formatCode = value;
    }

    /**
     * Returns the Boolean object itself, so it yields null when the attribute is absent and gives
     * no default.
     */
    public Boolean isSourceLinked() {
        return sourceLinked;
    }

    public void setSourceLinked(Boolean value) {
        this.sourceLinked = value;
    }

}
