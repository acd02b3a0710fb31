/*
 * Maps a string v child element plus a required idx attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_StrVal", propOrder = { "v" })
public class CTStrVal {

	@XmlElement(required = true)
	protected String v;
	// idx is a long because the schema type is unsignedInt, whose range of 0 to 4294967295 exceeds
	// Java int; nothing here rejects negative values.
	@XmlAttribute(name = "idx", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long idx;

	public String getV() {
		return v;
	}

	public void setV(String value) {
		this.v = value;
	}

	public long getIdx() {
		return idx;
	}

	public void setIdx(long value) {
		this.idx = value;
	}

}
