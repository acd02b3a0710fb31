/*
 * Models a DDE link with two required string attributes, ddeService and ddeTopic, and an optional
 * ddeItems child. None of them has a default, so each getter returns null when its value is
 * missing.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DdeLink", propOrder = {
	"ddeItems"
})
public class CTDdeLink {

	protected CTDdeItems ddeItems;
	// Required in the schema but held as a plain String with no default, so getDdeService returns
	// null if the value was never set or read.
	@XmlAttribute(name = "ddeService", required = true)
	protected String ddeService;
	@XmlAttribute(name = "ddeTopic", required = true)
	protected String ddeTopic;

	public CTDdeItems getDdeItems() {
		return ddeItems;
	}

	public void setDdeItems(CTDdeItems value) {
		this.ddeItems = value;
	}

	public String getDdeService() {
		return ddeService;
	}

	public void setDdeService(String value) {
		this.ddeService = value;
	}

	public String getDdeTopic() {
		return ddeTopic;
	}

	public void setDdeTopic(String value) {
		this.ddeTopic = value;
	}

}
