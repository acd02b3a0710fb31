package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_TextField complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TextField">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_ExternalConnectionType" />
 *       &lt;attribute name="position" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextField")
public class CTTextField {

    /**
     * Held as an object so that an absent attribute stays distinguishable from one set explicitly
     * to GENERAL.
     */
    @XmlAttribute(name = "type")
    protected STExternalConnectionType type;
    @XmlAttribute(name = "position")
    @XmlSchemaType(name = "unsignedInt")
    protected Long position;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link STExternalConnectionType }
     *     
     */
    public STExternalConnectionType getType() {
        // An absent type reads as GENERAL, but the field stays null, so marshalling writes no
        // attribute.
        if (type == null) {
            return STExternalConnectionType.GENERAL;
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link STExternalConnectionType }
     *     
     */
    public void setType(STExternalConnectionType value) {
        this.type = value;
    }

    /**
     * Gets the value of the position property.
     * 
     */
    public long getPosition() {
        // A missing position reads as 0. The unsignedInt range goes up to 4294967295, which is why
        // a long is used to hold it.
        if (position == null) {
            return  0L;
        } else {
            return position;
        }
    }

    /**
     * Sets the value of the position property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setPosition(Long value) {
        this.position = value;
    }

}
