/*
 * JAXB binding for CT_RevisionCustomView, made of two required attributes: a guid string and an
 * action value of type STRevisionAction. Both fields are object references, so a new instance
 * holds nulls until set, and null attributes are left out on marshal.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RevisionCustomView")
public class CTRevisionCustomView {

    /**
     * CollapsedStringAdapter trims leading and trailing whitespace and collapses inner whitespace
     * runs to single spaces during unmarshal, so the stored guid may differ from the raw attribute
     * text.
     */
    @XmlAttribute(name = "guid", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String guid;
    @XmlAttribute(name = "action", required = true)
    protected STRevisionAction action;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String value) {
        this.guid = value;
    }

    public STRevisionAction getAction() {
        return action;
    }

    public void setAction(STRevisionAction value) {
        this.action = value;
    }

}
