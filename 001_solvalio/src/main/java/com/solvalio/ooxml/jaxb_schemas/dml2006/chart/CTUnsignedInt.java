/*
 * JAXB binding for an unsigned 32-bit integer held in the val attribute.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_UnsignedInt")
public class CTUnsignedInt {

	@XmlAttribute(name = "val", required = true)
	@XmlSchemaType(name = "unsignedInt")
	protected long val;

	public long getVal() {
		return val;
	}

	public void setVal(long value) {
		this.val = value;
	}

}
