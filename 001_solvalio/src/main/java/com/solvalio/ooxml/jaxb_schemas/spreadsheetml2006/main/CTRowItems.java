/*
 * JAXB binding for CT_rowItems: a repeated element named i, marked required, stored as a list of
 * CTI, plus an optional unsigned count attribute held as a nullable Long. The list is created on
 * first access and returned live, and nothing links count to its size.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_rowItems", propOrder = {
    "i"
})
public class CTRowItems {

    @XmlElement(required = true)
    protected List<CTI> i;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Never returns null; entries added to the returned list are what gets marshalled.
    public List<CTI> getI() {
        if (i == null) {
            i = new ArrayList<CTI>();
        }
        return this.i;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
