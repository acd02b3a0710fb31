/*
 * Represents a sheet's drawing root as one ordered list holding anchors of three kinds, kept in
 * document order.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Drawing", propOrder = {"egAnchor"})
public class CTDrawing {
	// Each element name maps to one class, so on read the name picks the class and on write the
	// entry's class picks the name.
	@XmlElements({
			@XmlElement(name = "twoCellAnchor", type = CTTwoCellAnchor.class),
			@XmlElement(name = "oneCellAnchor", type = CTOneCellAnchor.class),
			@XmlElement(name = "absoluteAnchor", type = CTAbsoluteAnchor.class) })
	protected List<Object>	egAnchor;

	// The list is created on first call and returned live, and there is no setter, so anchors are
	// added or removed through this list.
	public List<Object> getEGAnchor() {
		if (egAnchor == null) {
			egAnchor = new ArrayList<Object>();
		}
		return this.egAnchor;
	}
}
