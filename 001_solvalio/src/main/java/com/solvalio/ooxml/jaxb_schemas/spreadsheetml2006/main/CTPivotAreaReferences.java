/*
 * Holds a list of pivot area reference elements and an optional count attribute for JAXB binding.
 * The list is created on first access, and the count is stored separately from the list.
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
@XmlType(name = "CT_PivotAreaReferences", propOrder = { "reference" })
public class CTPivotAreaReferences {

    // The element is required, yet the list may still be empty. The getter creates it, and there
    // is no setter.
    @XmlElement(required = true)
    protected List<CTPivotAreaReference> reference;
    // Nothing here keeps count equal to the list size, so callers that add references must update
    // it themselves.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // The getter returns the live list, so additions and removals on it change the marshalled
    // output directly.
    public List<CTPivotAreaReference> getReference() {
        if (reference == null) {
            reference = new ArrayList<CTPivotAreaReference>();
        }
        return this.reference;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
