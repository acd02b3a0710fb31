/*
 * Groups the optional parts of a chart marker: a symbol style, a size, shape properties from the
 * dml2006 main package and an extension list. All four are child elements written in propOrder
 * sequence, and each getter returns null when its element is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Marker", propOrder = {
    "symbol",
    "size",
    "spPr",
    "extLst"
})
public class CTMarker {

    // Null when no symbol element was read; the default style then comes from CTMarkerStyle only
    // once such an element exists.
    protected CTMarkerStyle symbol;
    protected CTMarkerSize size;
    // Comes from the separate main schema package, so this type links chart markers to general
    // shape formatting.
    protected CTShapeProperties spPr;
    protected CTExtensionList extLst;

    
    public CTMarkerStyle getSymbol() {
        return symbol;
    }

    
    public void setSymbol(CTMarkerStyle value) {
        this.symbol = value;
    }

    
    public CTMarkerSize getSize() {
        return size;
    }

    
    public void setSize(CTMarkerSize value) {
        this.size = value;
    }

    
    public CTShapeProperties getSpPr() {
        return spPr;
    }

    
    public void setSpPr(CTShapeProperties value) {
        this.spPr = value;
    }

    
    public CTExtensionList getExtLst() {
        return extLst;
    }

    
    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
