/*
 * JAXB binding for CT_Reviewed, which carries only a required unsigned rId attribute. The field is
 * a primitive long, so if the attribute is missing on unmarshal it keeps the Java default 0.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Reviewed")
public class CTReviewed {

    @XmlAttribute(name = "rId", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long rId;

    public long getRId() {
        return rId;
    }

    public void setRId(long value) {
        this.rId = value;
    }

}
