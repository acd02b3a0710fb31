/*
 * Models CT_Lvl as an ordered list of CTStrVal entries, each bound to a pt element.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Lvl", propOrder = {
    "pt"
})
public class CTLvl {

    protected List<CTStrVal> pt;

    
    // Creates the list on first call and returns that live list, so callers add or remove entries
    // through it; there is no setter.
    public List<CTStrVal> getPt() {
        if (pt == null) {
            pt = new ArrayList<CTStrVal>();
        }
        return this.pt;
    }

}
