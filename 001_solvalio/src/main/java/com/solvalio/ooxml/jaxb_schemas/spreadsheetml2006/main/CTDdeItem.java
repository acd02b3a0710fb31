/*
 * Models one DDE item: an optional values child plus a name and three Boolean flags. Missing
 * attributes stay null, and the getters substitute defaults: "0" for the name and false for ole,
 * advise and preferPic.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DdeItem", propOrder = {
	"values"
})
public class CTDdeItem {

	// Optional child; getValues returns null when the element is missing.
	protected CTDdeValues values;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "ole")
	protected Boolean ole;
	@XmlAttribute(name = "advise")
	protected Boolean advise;
	@XmlAttribute(name = "preferPic")
	protected Boolean preferPic;

	public CTDdeValues getValues() {
		return values;
	}

	public void setValues(CTDdeValues value) {
		this.values = value;
	}

	// A missing name reads as the string "0", so getName() never returns null; setName(null)
	// brings that default back.
	public String getName() {
		if (name == null) {
			return "0";
		} else {
			return name;
		}
	}

	public void setName(String value) {
		this.name = value;
	}

	public boolean isOle() {
		if (ole == null) {
			return false;
		} else {
			return ole;
		}
	}

	public void setOle(Boolean value) {
		this.ole = value;
	}

	// ole, advise and preferPic all read as false when missing, and passing null to their setters
	// clears them back to that default.
	public boolean isAdvise() {
		if (advise == null) {
			return false;
		} else {
			return advise;
		}
	}

	public void setAdvise(Boolean value) {
		this.advise = value;
	}

	public boolean isPreferPic() {
		if (preferPic == null) {
			return false;
		} else {
			return preferPic;
		}
	}

	public void setPreferPic(Boolean value) {
		this.preferPic = value;
	}

}
