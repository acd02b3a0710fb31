/*
 * Holds a block of numeric chart data: an optional format code, an optional point count, a list of
 * CTNumVal points and an extension list. JAXB fills and writes the fields in propOrder sequence.
 * The point count is stored on its own, and no method keeps it in step with the size of the pt
 * list.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_NumData", propOrder = {
    "formatCode",
    "ptCount",
    "pt",
    "extLst"
})
public class CTNumData {

    protected String formatCode;
    // Separate element from the list; adding to pt does not update it, so a caller that changes
    // the points must set it as well.
    protected CTUnsignedInt ptCount;
    protected List<CTNumVal> pt;
    protected CTExtensionList extLst;

    
    public String getFormatCode() {
        return formatCode;
    }

    
    public void setFormatCode(String value) {
        this.formatCode = value;
    }

    
    public CTUnsignedInt getPtCount() {
        return ptCount;
    }

    
    public void setPtCount(CTUnsignedInt value) {
        this.ptCount = value;
    }

    
    // Creates the list on first call and returns that live list, so points are added through it;
    // there is no setter, and an empty list writes no pt elements.
    public List<CTNumVal> getPt() {
        if (pt == null) {
            pt = new ArrayList<CTNumVal>();
        }
        return this.pt;
    }

    
    public CTExtensionList getExtLst() {
        return extLst;
    }

    
    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
