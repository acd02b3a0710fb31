/*
 * JAXB binding that wraps the CTOleObject children of an element in a list created on first
 * access.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OleObjects", propOrder = { "oleObject" })
public class CTOleObjects {

    // Marked required in the binding, but there is no setter, so entries are added through
    // getOleObject.
    @XmlElement(required = true)
    protected List<CTOleObject> oleObject;

    public List<CTOleObject> getOleObject() {
        if (oleObject == null) {
            oleObject = new ArrayList<CTOleObject>();
        }
        return this.oleObject;
    }

}
