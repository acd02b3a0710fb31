package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Both offsets default to "0%", so an element with no attributes gives no offset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_RelativeOffsetEffect")
public class CTRelativeOffsetEffect {
    @XmlAttribute(name = "tx")
    protected String tx;
    @XmlAttribute(name = "ty")
    protected String ty;

    /**
     * Gets the value of the tx property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTx() {
        if (tx == null) {
            return "0%";
        } else {
            return tx;
        }
    }

    /**
     * Sets the value of the tx property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTx(String value) {
        this.tx = value;
    }

    /**
     * Gets the value of the ty property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTy() {
        if (ty == null) {
            return "0%";
        } else {
            return ty;
        }
    }

    /**
     * Sets the value of the ty property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTy(String value) {
        this.ty = value;
    }

}
