/*
 * Binds the required, repeated pivotHierarchy element and an optional count attribute. The list is
 * lazily created and shared with callers.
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
@XmlType(name = "CT_PivotHierarchies", propOrder = { "pivotHierarchy" })
public class CTPivotHierarchies {

    // Required in the schema, but the field stays null until getPivotHierarchy() first creates an
    // empty list.
    @XmlElement(required = true)
    protected List<CTPivotHierarchy> pivotHierarchy;
    // Count is a nullable Long. Null means the attribute is absent, and nothing keeps it in step
    // with the list.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // The getter returns the same instance on every call, so callers add hierarchies to it
    // directly.
    public List<CTPivotHierarchy> getPivotHierarchy() {
        if (pivotHierarchy == null) {
            pivotHierarchy = new ArrayList<CTPivotHierarchy>();
        }
        return this.pivotHierarchy;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
