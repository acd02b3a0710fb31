/*
 * JAXB binding for CT_RowHierarchiesUsage: a repeated rowHierarchyUsage element, marked required,
 * holding CTHierarchyUsage entries, and an optional unsigned count attribute. The list is created
 * on first access and returned live, while count stays a nullable Long that is independent of the
 * list, so updating one does not update the other.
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
@XmlType(name = "CT_RowHierarchiesUsage", propOrder = {
    "rowHierarchyUsage"
})
public class CTRowHierarchiesUsage {

    @XmlElement(required = true)
    protected List<CTHierarchyUsage> rowHierarchyUsage;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTHierarchyUsage> getRowHierarchyUsage() {
        if (rowHierarchyUsage == null) {
            rowHierarchyUsage = new ArrayList<CTHierarchyUsage>();
        }
        return this.rowHierarchyUsage;
    }

    // Returns null when count was not present in the XML or was never set.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
