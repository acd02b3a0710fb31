/*
 * JAXB binding that collects CTPageItem entries in a lazily created list, plus an optional
 * unsignedInt count attribute.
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
@XmlType(name = "CT_PCDSCPage", propOrder = { "pageItem" })
public class CTPCDSCPage {

    protected List<CTPageItem> pageItem;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the backing list, created on the first call, so an unmarshalled element with no page
    // items still yields an empty list rather than null.
    public List<CTPageItem> getPageItem() {
        if (pageItem == null) {
            pageItem = new ArrayList<CTPageItem>();
        }
        return this.pageItem;
    }

    // Returns null when the attribute is absent, not 0, and the value is not tied to the list
    // size.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
