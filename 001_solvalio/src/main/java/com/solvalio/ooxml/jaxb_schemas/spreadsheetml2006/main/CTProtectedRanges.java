/*
 * Binds a required, repeated protectedRange element through a lazily created list.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ProtectedRanges", propOrder = { "protectedRange" })
public class CTProtectedRanges {

    @XmlElement(required = true)
    protected List<CTProtectedRange> protectedRange;

    // The getter creates the list if it is null and returns the live instance. There is no setter,
    // so callers mutate this list.
    public List<CTProtectedRange> getProtectedRange() {
        if (protectedRange == null) {
            protectedRange = new ArrayList<CTProtectedRange>();
        }
        return this.protectedRange;
    }

}
