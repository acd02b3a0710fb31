/*
 * Models a data consolidation setting: an optional dataRefs child holding the references, a
 * consolidation function and four Boolean flags. Missing attributes stay null in the fields, and
 * the getters supply defaults: SUM for the function and false for each flag.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DataConsolidate", propOrder = {
	"dataRefs"
})
public class CTDataConsolidate {

	// Has no XmlElement annotation, so the element name defaults to the field name and the child
	// is optional; getDataRefs returns null when it is missing.
	protected CTDataRefs dataRefs;
	@XmlAttribute(name = "function")
	protected STDataConsolidateFunction function;
	@XmlAttribute(name = "startLabels")
	protected Boolean startLabels;
	@XmlAttribute(name = "leftLabels")
	protected Boolean leftLabels;
	@XmlAttribute(name = "topLabels")
	protected Boolean topLabels;
	@XmlAttribute(name = "link")
	protected Boolean link;

	public CTDataRefs getDataRefs() {
		return dataRefs;
	}

	public void setDataRefs(CTDataRefs value) {
		this.dataRefs = value;
	}

	// Returns SUM when function is missing. setFunction(null) goes back to that default and leaves
	// the attribute out of marshalled output.
	public STDataConsolidateFunction getFunction() {
		if (function == null) {
			return STDataConsolidateFunction.SUM;
		} else {
			return function;
		}
	}

	public void setFunction(STDataConsolidateFunction value) {
		this.function = value;
	}

	// startLabels, leftLabels, topLabels and link all work the same way: null means the attribute
	// is missing and reads as false.
	public boolean isStartLabels() {
		if (startLabels == null) {
			return false;
		} else {
			return startLabels;
		}
	}

	public void setStartLabels(Boolean value) {
		this.startLabels = value;
	}

	public boolean isLeftLabels() {
		if (leftLabels == null) {
			return false;
		} else {
			return leftLabels;
		}
	}

	public void setLeftLabels(Boolean value) {
		this.leftLabels = value;
	}

	public boolean isTopLabels() {
		if (topLabels == null) {
			return false;
		} else {
			return topLabels;
		}
	}

	public void setTopLabels(Boolean value) {
		this.topLabels = value;
	}

	public boolean isLink() {
		if (link == null) {
			return false;
		} else {
			return link;
		}
	}

	public void setLink(Boolean value) {
		this.link = value;
	}

}
