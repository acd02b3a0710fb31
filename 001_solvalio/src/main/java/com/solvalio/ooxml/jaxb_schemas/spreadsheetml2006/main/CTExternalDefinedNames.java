package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This type is a plain list wrapper with no count attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ExternalDefinedNames", propOrder = {
    "definedName"
})
public class CTExternalDefinedNames {

    // The field is null until first accessed.
    protected List<CTExternalDefinedName> definedName;

    /**
     * Gets the value of the definedName property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the definedName property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDefinedName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTExternalDefinedName }
     * 
     * 
     */
    public List<CTExternalDefinedName> getDefinedName() {
        // The list is created lazily, so getDefinedName never returns null.
        if (definedName == null) {
            definedName = new ArrayList<CTExternalDefinedName>();
        }
        return this.definedName;
    }

}
