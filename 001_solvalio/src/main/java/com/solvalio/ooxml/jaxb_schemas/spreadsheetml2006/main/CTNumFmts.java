/*
 * JAXB binding that holds CTNumFmt entries in a lazily created list, with an optional count
 * attribute stored as a separate value.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumFmts", propOrder = { "numFmt" })
public class CTNumFmts {

    protected List<CTNumFmt> numFmt;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live backing list, which is created empty on the first call so callers can
    // append without a null check.
    public List<CTNumFmt> getNumFmt() {
        if (numFmt == null) {
            numFmt = new ArrayList<CTNumFmt>();
        }
        return this.numFmt;
    }

    // Returns null when the attribute is absent; the count is not derived from the list size, so
    // callers must keep the two in step.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
