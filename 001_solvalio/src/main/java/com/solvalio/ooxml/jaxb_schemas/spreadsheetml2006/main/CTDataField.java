/*
 * Describes one data field entry. It holds a required unsigned fld index, an optional name and
 * number format id, and the subtotal, showDataAs, baseField and baseItem attributes, whose getters
 * fall back to defaults when missing. fld is a primitive long, so it always has a value and is
 * always written, 0 if never set. The other numeric attributes are wrappers and may be null.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DataField", propOrder = {
	"extLst"
})
public class CTDataField {

	protected CTExtensionList extLst;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "fld", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long fld;
	@XmlAttribute(name = "subtotal")
	protected STDataConsolidateFunction subtotal;
	@XmlAttribute(name = "showDataAs")
	protected STShowDataAs showDataAs;
	@XmlAttribute(name = "baseField")
	protected Integer baseField;
	@XmlAttribute(name = "baseItem")
	@XmlSchemaType(name = "unsignedInt")
	protected Long baseItem;
	@XmlAttribute(name = "numFmtId")
	protected Long numFmtId;

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public long getFld() {
		return fld;
	}

	public void setFld(long value) {
		this.fld = value;
	}

	public STDataConsolidateFunction getSubtotal() {
		if (subtotal == null) {
			return STDataConsolidateFunction.SUM;
		} else {
			return subtotal;
		}
	}

	public void setSubtotal(STDataConsolidateFunction value) {
		this.subtotal = value;
	}

	public STShowDataAs getShowDataAs() {
		if (showDataAs == null) {
			return STShowDataAs.NORMAL;
		} else {
			return showDataAs;
		}
	}

	public void setShowDataAs(STShowDataAs value) {
		this.showDataAs = value;
	}

	// A missing baseField reads as -1. Because the getter returns a primitive int, callers cannot
	// tell an explicit -1 from a missing attribute; only the field shows the difference.
	public int getBaseField() {
		if (baseField == null) {
			return -1;
		} else {
			return baseField;
		}
	}

	public void setBaseField(Integer value) {
		this.baseField = value;
	}

	// A missing baseItem reads as 1048832L. The unsignedInt schema type maps to Long, so values
	// above Integer.MAX_VALUE still fit.
	public long getBaseItem() {
		if (baseItem == null) {
			return 1048832L;
		} else {
			return baseItem;
		}
	}

	public void setBaseItem(Long value) {
		this.baseItem = value;
	}

	// numFmtId has no default and returns null when the attribute is missing.
	public Long getNumFmtId() {
		return numFmtId;
	}

	public void setNumFmtId(Long value) {
		this.numFmtId = value;
	}

}
