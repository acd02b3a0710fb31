/*
 * Wraps the optional list of ddeItem entries. getDdeItem creates an empty list on first call and
 * returns the live list, which callers change directly because there is no setter.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DdeItems", propOrder = {
	"ddeItem"
})
public class CTDdeItems {

	protected List<CTDdeItem> ddeItem;

	public List<CTDdeItem> getDdeItem() {
		if (ddeItem == null) {
			ddeItem = new ArrayList<CTDdeItem>();
		}
		return this.ddeItem;
	}

}
