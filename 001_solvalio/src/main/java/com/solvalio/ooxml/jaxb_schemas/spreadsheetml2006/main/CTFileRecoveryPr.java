package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Each flag is a nullable Boolean, so an absent attribute can be kept apart from an explicit value
 * and left out when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FileRecoveryPr")
public class CTFileRecoveryPr {

    /**
     * An absent autoRecover reads as true. The other three flags default to false.
     */
    @XmlAttribute(name = "autoRecover")
    protected Boolean autoRecover;
    @XmlAttribute(name = "crashSave")
    protected Boolean crashSave;
    @XmlAttribute(name = "dataExtractLoad")
    protected Boolean dataExtractLoad;
    @XmlAttribute(name = "repairLoad")
    protected Boolean repairLoad;

    /**
     * Gets the value of the autoRecover property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isAutoRecover() {
        // Unlike its siblings, this getter defaults to true. Changing it to false would turn
        // auto-recovery off for every file that omits the attribute.
        if (autoRecover == null) {
            return true;
        } else {
            return autoRecover;
        }
    }

    /**
     * Sets the value of the autoRecover property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAutoRecover(Boolean value) {
        // Passing null restores the implicit default of true and omits the attribute. Passing true
        // writes it out explicitly.
        this.autoRecover = value;
    }

    /**
     * Gets the value of the crashSave property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isCrashSave() {
        // An absent attribute reads as false.
        if (crashSave == null) {
            return false;
        } else {
            return crashSave;
        }
    }

    /**
     * Sets the value of the crashSave property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCrashSave(Boolean value) {
        this.crashSave = value;
    }

    /**
     * Gets the value of the dataExtractLoad property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isDataExtractLoad() {
        // An absent attribute reads as false.
        if (dataExtractLoad == null) {
            return false;
        } else {
            return dataExtractLoad;
        }
    }

    /**
     * Sets the value of the dataExtractLoad property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDataExtractLoad(Boolean value) {
        this.dataExtractLoad = value;
    }

    /**
     * Gets the value of the repairLoad property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isRepairLoad() {
        // An absent attribute reads as false.
        if (repairLoad == null) {
            return false;
        } else {
            return repairLoad;
        }
    }

    /**
     * Sets the value of the repairLoad property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRepairLoad(Boolean value) {
        this.repairLoad = value;
    }

}
