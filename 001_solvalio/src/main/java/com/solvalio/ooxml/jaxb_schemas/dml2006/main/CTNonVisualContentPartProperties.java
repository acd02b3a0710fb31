/*
 * JAXB binding for CT_NonVisualContentPartProperties, with optional cpLocks and extLst children
 * and an isComment attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NonVisualContentPartProperties", propOrder = { "cpLocks", "extLst" })
public class CTNonVisualContentPartProperties {

	protected CTContentPartLocking cpLocks;
	protected CTOfficeArtExtensionList extLst;
	@XmlAttribute(name = "isComment")
	protected Boolean isComment;

	public CTContentPartLocking getCpLocks() {
		return cpLocks;
	}

	public void setCpLocks(CTContentPartLocking value) {
		this.cpLocks = value;
	}

	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	// Defaults to true, not false, when the attribute is absent, so a newly created instance
	// reports itself as a comment. Calling setIsComment(null) returns to that default and drops
	// the attribute from the output.
	public boolean isIsComment() {
		if (isComment == null)
			return true;
		else
			return isComment;
	}

	public void setIsComment(Boolean value) {
		this.isComment = value;
	}
}
