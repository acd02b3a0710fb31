/*
 * JAXB binding that wraps a sequence of CTOleItem children in a lazily created list and carries no
 * attributes.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OleItems", propOrder = { "oleItem" })
public class CTOleItems {

    protected List<CTOleItem> oleItem;

    // Returns the live list, created on first use; changes made through it are what gets
    // marshalled.
    public List<CTOleItem> getOleItem() {
        if (oleItem == null) {
            oleItem = new ArrayList<CTOleItem>();
        }
        return this.oleItem;
    }

}
