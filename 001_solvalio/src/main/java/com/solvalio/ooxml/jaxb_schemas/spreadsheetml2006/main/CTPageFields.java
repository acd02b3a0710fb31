/*
 * JAXB binding that lists CTPageField entries in a lazily created list, with an optional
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
@XmlType(name = "CT_PageFields", propOrder = { "pageField" })
public class CTPageFields {

    @XmlElement(required = true)
    protected List<CTPageField> pageField;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list and creates it on the first call; there is no setter, so entries are
    // added here.
    public List<CTPageField> getPageField() {
        if (pageField == null) {
            pageField = new ArrayList<CTPageField>();
        }
        return this.pageField;
    }

    // Returns null when the attribute is absent; callers update it themselves after changing the
    // list.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
