/*
 * JAXB binding for a CT_MetadataTypes element, made of a lazily created list of CTMetadataType
 * children and an optional unsignedInt count attribute, both read and written directly through the
 * fields.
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
@XmlType(name = "CT_MetadataTypes", propOrder = { "metadataType" })
public class CTMetadataTypes {

    @XmlElement(required = true)
    protected List<CTMetadataType> metadataType;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list and creates it empty on the first call; there is no setter, so callers
    // add or remove entries through this list.
    public List<CTMetadataType> getMetadataType() {
        if (metadataType == null) {
            metadataType = new ArrayList<CTMetadataType>();
        }
        return this.metadataType;
    }

    // Unlike the count getters of the sibling bindings, this one reports an absent attribute as 0
    // rather than null, so callers cannot tell "absent" apart from an explicit 0.
    public long getCount() {
        return count == null ? 0 : count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
