/*
 * Maps a pivot table style reference: a name plus five display flags. Every getter returns the raw
 * nullable value with no default, so a missing attribute reads as null.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PivotTableStyle")
public class CTPivotTableStyle {

    @XmlAttribute(name = "name")
    protected String name;
    /**
     * Boolean fields keep three states, where null means the attribute is absent and is omitted on
     * marshal.
     */
    @XmlAttribute(name = "showRowHeaders")
    protected Boolean showRowHeaders;
    @XmlAttribute(name = "showColHeaders")
    protected Boolean showColHeaders;
    @XmlAttribute(name = "showRowStripes")
    protected Boolean showRowStripes;
    @XmlAttribute(name = "showColStripes")
    protected Boolean showColStripes;
    @XmlAttribute(name = "showLastColumn")
    protected Boolean showLastColumn;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * The return type is Boolean, not boolean. Assigning the result to a primitive while the field
     * is null throws a NullPointerException, so callers check for null or pick their own default.
     */
    public Boolean isShowRowHeaders() {
        return showRowHeaders;
    }

    public void setShowRowHeaders(Boolean value) {
        this.showRowHeaders = value;
    }

    public Boolean isShowColHeaders() {
        return showColHeaders;
    }

    public void setShowColHeaders(Boolean value) {
        this.showColHeaders = value;
    }

    /**
     * This getter behaves like the other four flag getters and returns null for a missing
     * showRowStripes attribute.
     */
    public Boolean isShowRowStripes() {
        return showRowStripes;
    }

    public void setShowRowStripes(Boolean value) {
        this.showRowStripes = value;
    }

    public Boolean isShowColStripes() {
        return showColStripes;
    }

    public void setShowColStripes(Boolean value) {
        this.showColStripes = value;
    }

    public Boolean isShowLastColumn() {
        return showLastColumn;
    }

    /**
     * Passing null removes the attribute from the next marshal.
     */
    public void setShowLastColumn(Boolean value) {
        this.showLastColumn = value;
    }

}
