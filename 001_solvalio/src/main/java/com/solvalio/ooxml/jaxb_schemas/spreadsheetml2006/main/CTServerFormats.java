/*
 * JAXB binding for CT_ServerFormats: an optional repeated serverFormat element kept in a lazily
 * created list, plus an optional unsigned count attribute. getCount returns the nullable Long
 * unchanged, so an absent count reads as null, and count is not derived from the list size.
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
@XmlType(name = "CT_ServerFormats", propOrder = {
    "serverFormat"
})
public class CTServerFormats {

    // With no @XmlElement annotation, the element name defaults to the field name serverFormat.
    protected List<CTServerFormat> serverFormat;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    public List<CTServerFormat> getServerFormat() {
        if (serverFormat == null) {
            serverFormat = new ArrayList<CTServerFormat>();
        }
        return this.serverFormat;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long value) {
        this.count = value;
    }

}
