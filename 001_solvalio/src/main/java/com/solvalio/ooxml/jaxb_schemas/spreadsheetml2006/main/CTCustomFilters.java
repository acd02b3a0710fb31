/*
 * Models a group of custom filter conditions for JAXB. It holds a required list of customFilter
 * entries and an optional boolean and attribute. The list is created on first access and edited in
 * place through getCustomFilter.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomFilters", propOrder = {
	"customFilter"
})
public class CTCustomFilters {

	@XmlElement(required = true)
	protected List<CTCustomFilter> customFilter;
	@XmlAttribute(name = "and")
	protected Boolean and;

	public List<CTCustomFilter> getCustomFilter() {
		if (customFilter == null) {
			customFilter = new ArrayList<CTCustomFilter>();
		}
		return this.customFilter;
	}

	// A missing and attribute reads as false; setAnd(null) brings that default back and drops the
	// attribute from marshalled output.
	public boolean isAnd() {
		if (and == null) {
			return false;
		} else {
			return and;
		}
	}

	public void setAnd(Boolean value) {
		this.and = value;
	}

}
