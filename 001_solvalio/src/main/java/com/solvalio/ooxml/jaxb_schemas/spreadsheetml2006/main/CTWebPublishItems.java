/*
 * Binds a web publish items element: a repeated item child held in a list that is created on first
 * access, and a count attribute stored separately from that list.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_WebPublishItems", propOrder = {
    "webPublishItem"
})
public class CTWebPublishItems {

    @XmlElement(required = true)
    protected List<CTWebPublishItem> webPublishItem;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list, created empty on the first call; with no setter, callers add or
    // remove items through it, and changes do not update count.
    public List<CTWebPublishItem> getWebPublishItem() {
	if (webPublishItem == null) {
	    webPublishItem = new ArrayList<CTWebPublishItem>();
	}
	return this.webPublishItem;
    }

    public Long getCount() {
	return count;
    }

    // Count is set independently, so a caller must keep it equal to the list size if that matters.
    public void setCount(Long value) {
	this.count = value;
    }

}
