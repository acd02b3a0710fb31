/*
 * Binds an optional val attribute of type STDispBlanksAs. getVal reports STDispBlanksAs.ZERO while
 * the field is null, yet JAXB reads the field, so an unset value is still omitted from output.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DispBlanksAs")
public class CTDispBlanksAs {

    @XmlAttribute(name = "val")
    protected STDispBlanksAs val;

    public STDispBlanksAs getVal() {
	if ( val == null ) {
	    return STDispBlanksAs.ZERO;
	} else {
	    return val;
	}
    }

    public void setVal( STDispBlanksAs value ) {
	this.val = value;
    }

}
