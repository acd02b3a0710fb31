/*
 * JAXB binding for CT_DashStopList, holding its repeated ds children in a field-bound list.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DashStopList", propOrder = {
	"ds"
})
public class CTDashStopList {

    protected List<CTDashStop> ds;

    public List<CTDashStop> getDs() {
        // Lazy creation means callers never see null and add entries to the returned list
        // directly.
        if (ds == null) {
            ds = new ArrayList<CTDashStop>();
        }
        return this.ds;
    }

}
