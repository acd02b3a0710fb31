/*
 * JAXB binding that groups CTPCDSCPage entries, each holding its own page items, in a lazily
 * created list with an optional count attribute.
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
@XmlType(name = "CT_Pages", propOrder = { "page" })
public class CTPages {

    @XmlElement(required = true)
    protected List<CTPCDSCPage> page;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list, created on the first call; callers add pages directly.
    public List<CTPCDSCPage> getPage() {
        if (page == null) {
            page = new ArrayList<CTPCDSCPage>();
        }
        return this.page;
    }

    // Returns null when absent; the count is not recomputed from page.size(), so set it after
    // changing the list.
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
