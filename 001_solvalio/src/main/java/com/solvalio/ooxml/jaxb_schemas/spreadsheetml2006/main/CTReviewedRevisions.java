/*
 * JAXB binding for CT_ReviewedRevisions: a repeated reviewed element, marked required, holding
 * CTReviewed entries, plus an optional count attribute. The list is created on first access and
 * returned live; count is a separate nullable Long that nothing ties to the list size.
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
@XmlType(name = "CT_ReviewedRevisions", propOrder = {
    "reviewed"
})
public class CTReviewedRevisions {

    @XmlElement(required = true)
    protected List<CTReviewed> reviewed;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTReviewed> getReviewed() {
        if (reviewed == null) {
            reviewed = new ArrayList<CTReviewed>();
        }
        return this.reviewed;
    }

    // Returns null, not 0, when the count attribute was absent.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
