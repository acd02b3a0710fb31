/*
 * Binds a required, repeated pivotCache element. Its only accessor creates the list lazily and
 * returns the live instance.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotCaches", propOrder = { "pivotCache" })
public class CTPivotCaches {

    @XmlElement(required = true)
    protected List<CTPivotCache> pivotCache;

    // The getter never returns null, and changes made to the returned list are what JAXB marshals.
    public List<CTPivotCache> getPivotCache() {
        if (pivotCache == null) {
            pivotCache = new ArrayList<CTPivotCache>();
        }
        return this.pivotCache;
    }

}
