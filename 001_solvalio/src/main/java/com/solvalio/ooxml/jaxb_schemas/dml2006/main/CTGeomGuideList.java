/*
 * JAXB binding for CT_GeomGuideList, holding its gd children in a field-bound list that keeps
 * their order.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GeomGuideList", propOrder = {
	"gd"
})
public class CTGeomGuideList {

    protected List<CTGeomGuide> gd;

    public List<CTGeomGuide> getGd() {
        // Created on first access so the result is never null; entries are added to the returned
        // list.
        if (gd == null) {
            gd = new ArrayList<CTGeomGuide>();
        }
        return this.gd;
    }

}
