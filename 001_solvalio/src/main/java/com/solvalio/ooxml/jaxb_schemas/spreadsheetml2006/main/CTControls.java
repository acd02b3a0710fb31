/*
 * Wraps the required list of control elements for JAXB. getControl creates an empty ArrayList on
 * first call and returns the live list, so with no setter callers add controls to that list
 * directly.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Controls", propOrder = {
	"control"
})
public class CTControls {

	@XmlElement(required = true)
	protected List<CTControl> control;

	public List<CTControl> getControl() {
		if (control == null) {
			control = new ArrayList<CTControl>();
		}
		return this.control;
	}

}
