/*
 * Binds a web publish objects element: a repeated object child held in a lazily created list, and
 * a count attribute stored separately from that list.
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
@XmlType(name = "CT_WebPublishObjects", propOrder = {
    "webPublishObject"
})
public class CTWebPublishObjects {

    @XmlElement(required = true)
    protected List<CTWebPublishObject> webPublishObject;
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    // Returns the live list, created empty on the first call; there is no setter, so items are
    // added through the returned list, and count is not updated by these changes.
    public List<CTWebPublishObject> getWebPublishObject() {
	if (webPublishObject == null) {
	    webPublishObject = new ArrayList<CTWebPublishObject>();
	}
	return this.webPublishObject;
    }

    public Long getCount() {
	return count;
    }

    // Nothing here ties count to the list size; callers set both.
    public void setCount(Long value) {
	this.count = value;
    }

}
