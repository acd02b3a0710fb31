/*
 * Holds the required data field list together with an optional count attribute. getDataField does
 * not read or update count. Adding or removing entries therefore leaves count unchanged until
 * setCount is called.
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
@XmlType(name = "CT_DataFields", propOrder = {
	"dataField"
})
public class CTDataFields {

	@XmlElement(required = true)
	protected List<CTDataField> dataField;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	public List<CTDataField> getDataField() {
		if (dataField == null) {
			dataField = new ArrayList<CTDataField>();
		}
		return this.dataField;
	}

	// Returns null when the attribute is missing; no default is substituted.
	public Long getCount() {
		return count;
	}

	public void setCount(Long value) {
		this.count = value;
	}

}
