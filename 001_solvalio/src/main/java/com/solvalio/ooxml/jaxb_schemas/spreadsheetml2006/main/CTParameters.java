/*
 * JAXB binding that holds CTParameter entries in a lazily created list, plus an optional
 * unsignedInt count attribute.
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
@XmlType(name = "CT_Parameters", propOrder = { "parameter" })
public class CTParameters {

    @XmlElement(required = true)
    protected List<CTParameter> parameter;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list, created on first access so callers can append without a null check.
    public List<CTParameter> getParameter() {
        if (parameter == null) {
            parameter = new ArrayList<CTParameter>();
        }
        return this.parameter;
    }

    // Returns null when the attribute is absent; the count is stored apart from the list and is
    // not derived from its size.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
