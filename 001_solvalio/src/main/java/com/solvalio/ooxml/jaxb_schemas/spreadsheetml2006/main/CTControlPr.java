/*
 * Holds the properties of a control as a JAXB-bound object. It has one required anchor child
 * element and optional attributes: flags, macro, alt text, linked cell, list fill range, cf and a
 * relationship id. Each Boolean or defaulted attribute is stored as a nullable wrapper. An
 * attribute missing from the XML therefore stays null, and its getter returns a fixed default
 * without storing it. Because binding goes through the fields, marshalling reads the raw values,
 * so an unset attribute is left out of the output even though its getter reports a value.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the annotated fields directly; JAXB does not call the getters and setters
 * when marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ControlPr", propOrder = {
	"anchor"
})
public class CTControlPr {

	// Required in the schema, but this class itself accepts a null anchor and returns it
	// unchanged.
	@XmlElement(required = true)
	protected CTObjectAnchor anchor;
	@XmlAttribute(name = "locked")
	protected Boolean locked;
	@XmlAttribute(name = "defaultSize")
	protected Boolean defaultSize;
	@XmlAttribute(name = "print")
	protected Boolean print;
	@XmlAttribute(name = "disabled")
	protected Boolean disabled;
	@XmlAttribute(name = "recalcAlways")
	protected Boolean recalcAlways;
	@XmlAttribute(name = "uiObject")
	protected Boolean uiObject;
	@XmlAttribute(name = "autoFill")
	protected Boolean autoFill;
	@XmlAttribute(name = "autoLine")
	protected Boolean autoLine;
	@XmlAttribute(name = "autoPict")
	protected Boolean autoPict;
	@XmlAttribute(name = "macro")
	protected String macro;
	@XmlAttribute(name = "altText")
	protected String altText;
	@XmlAttribute(name = "linkedCell")
	protected String linkedCell;
	@XmlAttribute(name = "listFillRange")
	protected String listFillRange;
	@XmlAttribute(name = "cf")
	protected String cf;
	// Bound to the relationships namespace instead of the element's own namespace, so the
	// attribute is written qualified by that namespace.
	@XmlAttribute(name = "id", namespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships")
	protected String id;

	public CTObjectAnchor getAnchor() {
		return anchor;
	}

	public void setAnchor(CTObjectAnchor value) {
		this.anchor = value;
	}

	// A missing locked attribute reads as true. setLocked(null) clears the field and brings this
	// default back: after setLocked(false) then setLocked(null), isLocked() returns true again.
	public boolean isLocked() {
		if (locked == null) {
			return true;
		} else {
			return locked;
		}
	}

	public void setLocked(Boolean value) {
		this.locked = value;
	}

	public boolean isDefaultSize() {
		if (defaultSize == null) {
			return true;
		} else {
			return defaultSize;
		}
	}

	public void setDefaultSize(Boolean value) {
		this.defaultSize = value;
	}

	public boolean isPrint() {
		if (print == null) {
			return true;
		} else {
			return print;
		}
	}

	public void setPrint(Boolean value) {
		this.print = value;
	}

	// Unlike locked, defaultSize, print and the three auto flags, the disabled, recalcAlways and
	// uiObject flags read as false when missing.
	public boolean isDisabled() {
		if (disabled == null) {
			return false;
		} else {
			return disabled;
		}
	}

	public void setDisabled(Boolean value) {
		this.disabled = value;
	}

	public boolean isRecalcAlways() {
		if (recalcAlways == null) {
			return false;
		} else {
			return recalcAlways;
		}
	}

	public void setRecalcAlways(Boolean value) {
		this.recalcAlways = value;
	}

	public boolean isUiObject() {
		if (uiObject == null) {
			return false;
		} else {
			return uiObject;
		}
	}

	public void setUiObject(Boolean value) {
		this.uiObject = value;
	}

	public boolean isAutoFill() {
		if (autoFill == null) {
			return true;
		} else {
			return autoFill;
		}
	}

	public void setAutoFill(Boolean value) {
		this.autoFill = value;
	}

	public boolean isAutoLine() {
		if (autoLine == null) {
			return true;
		} else {
			return autoLine;
		}
	}

	public void setAutoLine(Boolean value) {
		this.autoLine = value;
	}

	public boolean isAutoPict() {
		if (autoPict == null) {
			return true;
		} else {
			return autoPict;
		}
	}

	public void setAutoPict(Boolean value) {
		this.autoPict = value;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String value) {
		this.macro = value;
	}

	public String getAltText() {
		return altText;
	}

	public void setAltText(String value) {
		this.altText = value;
	}

	public String getLinkedCell() {
		return linkedCell;
	}

	public void setLinkedCell(String value) {
		this.linkedCell = value;
	}

	public String getListFillRange() {
		return listFillRange;
	}

	public void setListFillRange(String value) {
		this.listFillRange = value;
	}

	// A missing cf reads as "pict". The stored field stays null, so the attribute is still left
	// out when marshalled.
	public String getCf() {
		if (cf == null) {
			return "pict";
		} else {
			return cf;
		}
	}

	public void setCf(String value) {
		this.cf = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

}
