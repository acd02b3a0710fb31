package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MultiLvlStrRef", propOrder = {
    "f",
    "multiLvlStrCache",
    "extLst"
})
public class CTMultiLvlStrRef {

    // f is the only required child; the cache and extension list may be null.
    @XmlElement(required = true)
    protected String f;
    // Optional cached values beside the formula in f; nothing here keeps the cache in step with f.
    protected CTMultiLvlStrData multiLvlStrCache;
    protected CTExtensionList extLst;

    /**
     * Gets the value of the f property.
     * 
     */
    public String getF() {
        return f;
    }

    /**
     * Sets the value of the f property.
     * 
     */
    public void setF(String value) {
        this.f = value;
    }

    /**
     * Gets the value of the multiLvlStrCache property.
     * 
     */
    public CTMultiLvlStrData getMultiLvlStrCache() {
        return multiLvlStrCache;
    }

    /**
     * Sets the value of the multiLvlStrCache property.
     * 
     */
    public void setMultiLvlStrCache(CTMultiLvlStrData value) {
        this.multiLvlStrCache = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     */
    public CTExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     */
    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
