package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_TupleCache complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TupleCache">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="entries" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_PCDSDTCEntries" minOccurs="0"/>
 *         &lt;element name="sets" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Sets" minOccurs="0"/>
 *         &lt;element name="queryCache" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_QueryCache" minOccurs="0"/>
 *         &lt;element name="serverFormats" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ServerFormats" minOccurs="0"/>
 *         &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TupleCache", propOrder = {
    "entries",
    "sets",
    "queryCache",
    "serverFormats",
    "extLst"
})
public class CTTupleCache {

    // All five children are optional and each is null when absent. propOrder fixes the order in
    // which they are written.
    protected CTPCDSDTCEntries entries;
    // Null when the sets element is absent. Marshalling then leaves it out.
    protected CTSets sets;
    // Null when the queryCache element is absent. Marshalling then leaves it out.
    protected CTQueryCache queryCache;
    // Null when the serverFormats element is absent. Marshalling then leaves it out.
    protected CTServerFormats serverFormats;
    // Comes last in propOrder, so it is written after every other child.
    protected CTExtensionList extLst;

    /**
     * Gets the value of the entries property.
     * 
     * @return
     *     possible object is
     *     {@link CTPCDSDTCEntries }
     *     
     */
    public CTPCDSDTCEntries getEntries() {
        // May return null, because entries has minOccurs 0.
        return entries;
    }

    /**
     * Sets the value of the entries property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTPCDSDTCEntries }
     *     
     */
    public void setEntries(CTPCDSDTCEntries value) {
        this.entries = value;
    }

    /**
     * Gets the value of the sets property.
     * 
     * @return
     *     possible object is
     *     {@link CTSets }
     *     
     */
    public CTSets getSets() {
        return sets;
    }

    /**
     * Sets the value of the sets property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTSets }
     *     
     */
    public void setSets(CTSets value) {
        this.sets = value;
    }

    /**
     * Gets the value of the queryCache property.
     * 
     * @return
     *     possible object is
     *     {@link CTQueryCache }
     *     
     */
    public CTQueryCache getQueryCache() {
        return queryCache;
    }

    /**
     * Sets the value of the queryCache property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTQueryCache }
     *     
     */
    public void setQueryCache(CTQueryCache value) {
        this.queryCache = value;
    }

    /**
     * Gets the value of the serverFormats property.
     * 
     * @return
     *     possible object is
     *     {@link CTServerFormats }
     *     
     */
    public CTServerFormats getServerFormats() {
        return serverFormats;
    }

    /**
     * Sets the value of the serverFormats property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTServerFormats }
     *     
     */
    public void setServerFormats(CTServerFormats value) {
        this.serverFormats = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     * @return
     *     possible object is
     *     {@link CTExtensionList }
     *     
     */
    public CTExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTExtensionList }
     *     
     */
    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
