/*
 * JAXB binding for the CT_QueryTableDeletedFields complex type: a repeated deletedField child
 * element kept in a list, plus an optional unsigned count attribute. Field access means JAXB reads
 * and writes the two fields directly, so the getters and the setter serve only Java callers.
 * Nothing keeps count equal to the list size, so callers set both.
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
@XmlType(name = "CT_QueryTableDeletedFields", propOrder = {
    "deletedField"
})
public class CTQueryTableDeletedFields {

    @XmlElement(required = true)
    protected List<CTDeletedField> deletedField;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Creates the list on first call and returns the live list rather than a copy; with no setter,
    // callers add or remove entries through this list.
    public List<CTDeletedField> getDeletedField() {
        if (deletedField == null) {
            deletedField = new ArrayList<CTDeletedField>();
        }
        return this.deletedField;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
