/*
 * Wraps a repeated pivotArea element with an optional count attribute. The getter creates the list
 * on first use, and callers modify the list in place.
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
@XmlType(name = "CT_PivotAreas", propOrder = { "pivotArea" })
public class CTPivotAreas {

    // This list has no required flag, so an empty list marshals with no pivotArea children.
    protected List<CTPivotArea> pivotArea;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // The list is built on first access and never replaced. The getter hands back that same
    // instance on every call.
    public List<CTPivotArea> getPivotArea() {
        if (pivotArea == null) {
            pivotArea = new ArrayList<CTPivotArea>();
        }
        return this.pivotArea;
    }

    public Long getCount() {
        return count;
    }

    // The count is independent of getPivotArea().size(), so the caller keeps the two in step.
    public void setCount(Long value) {
        this.count = value;
    }

}
