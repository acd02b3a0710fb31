/*
 * JAXB binding for two optional page-setup flags whose getters supply defaults when the attribute
 * is absent: true for autoPageBreaks and false for fitToPage.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_PageSetUpPr")
public class CTPageSetUpPr {

    @XmlAttribute(name = "autoPageBreaks")
    protected Boolean autoPageBreaks;
    @XmlAttribute(name = "fitToPage")
    protected Boolean fitToPage;

    public boolean isAutoPageBreaks() {
        return autoPageBreaks == null ? true : autoPageBreaks;
    }

    /**
     * Passing null clears the attribute on output, while the getter still reports true.
     */
    public void setAutoPageBreaks(Boolean value) {
        this.autoPageBreaks = value;
    }

    public boolean isFitToPage() {
        return fitToPage == null ? false : fitToPage;
    }

    /**
     * Setting false explicitly writes the attribute, even though it matches the default.
     */
    public void setFitToPage(Boolean value) {
        this.fitToPage = value;
    }

}
