/*
 * Binds the required, repeated query element and an optional count attribute. The list is created
 * on first access and modified in place.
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
@XmlType(name = "CT_QueryCache", propOrder = { "query" })
public class CTQueryCache {

    // The field remains null until getQuery() is called, which creates an empty list.
    @XmlElement(required = true)
    protected List<CTQuery> query;
    // Stored independently of the list, so callers that change the queries must also keep this
    // count current.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Always returns the same non-null list after the first call, and edits to it are what gets
    // marshalled.
    public List<CTQuery> getQuery() {
        if (query == null) {
            query = new ArrayList<CTQuery>();
        }
        return this.query;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
