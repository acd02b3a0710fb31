/*
 * JAXB binding for CT_FlatText, with one optional z attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FlatText")
public class CTFlatText {

    @XmlAttribute(name = "z")
    protected String z;

    /**
     * Reports "0" while z is unset but leaves the field null, so marshalling still omits the
     * attribute.
     */
    public String getZ() {
        if (z == null) {
            return "0";
        } else {
            return z;
        }
    }

    public void setZ(String value) {
        this.z = value;
    }

}
