/*
 * JAXB binding for CT_Selection, made only of attributes. Two getters supply defaults for absent
 * values: pane falls back to STPane.TOP_LEFT and activeCellId to 0. activeCell is a plain nullable
 * String. sqref maps a list onto a single attribute, so its entries are written as one
 * whitespace-separated value.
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
@XmlType(name = "CT_Selection")
public class CTSelection {

    @XmlAttribute(name = "pane")
    protected STPane pane;
    @XmlAttribute(name = "activeCell")
    protected String activeCell;
    @XmlAttribute(name = "activeCellId")
    @XmlSchemaType(name = "unsignedInt")
    protected Long activeCellId;
    /**
     * A List bound as an attribute is read by splitting on whitespace; for example, sqref="A1
     * B2:C3" unmarshals to the two entries "A1" and "B2:C3".
     */
    @XmlAttribute(name = "sqref")
    protected List<String> sqref;

    /**
     * Example: a selection with no pane attribute reports TOP_LEFT, but the field stays null, so
     * marshalling still omits the attribute.
     */
    public STPane getPane() {
        if (pane == null) {
            return STPane.TOP_LEFT;
        } else {
            return pane;
        }
    }

    public void setPane(STPane value) {
        this.pane = value;
    }

    public String getActiveCell() {
        return activeCell;
    }

    public void setActiveCell(String value) {
        this.activeCell = value;
    }

    public long getActiveCellId() {
        if (activeCellId == null) {
            return 0L;
        } else {
            return activeCellId;
        }
    }

    public void setActiveCellId(Long value) {
        this.activeCellId = value;
    }

    /**
     * Has no setter; entries are changed through this live list, and an empty list comes back
     * instead of null.
     */
    public List<String> getSqref() {
        if (sqref == null) {
            sqref = new ArrayList<String>();
        }
        return this.sqref;
    }

}
