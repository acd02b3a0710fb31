package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * externalReference is required in the schema, but the list may be empty in memory. Nothing here
 * checks that.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalReferences", propOrder = {
    "externalReference"
})
public class CTExternalReferences {

    // The field stays null until getExternalReference or unmarshalling creates it.
    @XmlElement(required = true)
    protected List<CTExternalReference> externalReference;

    /**
     * Gets the value of the externalReference property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the externalReference property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExternalReference().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalReference }
     * 
     * 
     */
    public List<CTExternalReference> getExternalReference() {
        // The list is created lazily, and all callers share the same live list.
        if (externalReference == null) {
            externalReference = new ArrayList<CTExternalReference>();
        }
        return this.externalReference;
    }

}
