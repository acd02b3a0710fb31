/*
 * JAXB binding that groups CTPCDKPI entries in a lazily created list, with an optional unsignedInt
 * count attribute.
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
@XmlType(name = "CT_PCDKPIs", propOrder = { "kpi" })
public class CTPCDKPIs {

    protected List<CTPCDKPI> kpi;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list, created empty on the first call; callers change it directly.
    public List<CTPCDKPI> getKpi() {
        if (kpi == null) {
            kpi = new ArrayList<CTPCDKPI>();
        }
        return this.kpi;
    }

    // Returns null when absent; the count is set independently of the list, so it does not track
    // kpi.size().
    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
