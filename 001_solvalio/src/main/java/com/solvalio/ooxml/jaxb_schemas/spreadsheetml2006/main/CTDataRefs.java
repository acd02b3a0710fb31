/*
 * Holds an optional list of dataRef entries and an optional unsigned count attribute. The list is
 * created on first access and edited in place. count is a separate field, and nothing here keeps
 * it in step with the list size.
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
@XmlType(name = "CT_DataRefs", propOrder = {
	"dataRef"
})
public class CTDataRefs {

	protected List<CTDataRef> dataRef;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	public List<CTDataRef> getDataRef() {
		if (dataRef == null) {
			dataRef = new ArrayList<CTDataRef>();
		}
		return this.dataRef;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long value) {
		this.count = value;
	}

}
