/*
 * Holds a numeric data source as either a reference (numRef) or literal values (numLit), each an
 * optional element written in propOrder sequence.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumDataSource", propOrder = {
    "numRef",
    "numLit"
})
public class CTNumDataSource {

    // Both fields are plain properties; nothing here stops both from being set or both from being
    // null.
    protected CTNumRef numRef;
    protected CTNumData numLit;

    
    public CTNumRef getNumRef() {
        return numRef;
    }

    
    public void setNumRef(CTNumRef value) {
        this.numRef = value;
    }

    
    public CTNumData getNumLit() {
        return numLit;
    }

    
    public void setNumLit(CTNumData value) {
        this.numLit = value;
    }

}
