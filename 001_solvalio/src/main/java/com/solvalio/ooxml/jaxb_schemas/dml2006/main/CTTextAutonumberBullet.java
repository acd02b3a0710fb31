package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Automatically Numbered Text Bullet
 * 				
 * 
 * <p>Java class for CT_TextAutonumberBullet complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TextAutonumberBullet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="type" use="required" type="{http://schemas.openxmlformats.org/drawingml/2006/main}ST_TextAutonumberScheme" />
 *       &lt;attribute name="startAt" type="{http://schemas.openxmlformats.org/drawingml/2006/main}ST_TextBulletStartAtNum" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextAutonumberBullet")
public class CTTextAutonumberBullet {

    /**
     * The scheme is declared required, but nothing here rejects null; a null type is just omitted
     * when marshalling.
     */
    @XmlAttribute(name = "type", required = true)
    protected STTextAutonumberScheme type;
    /**
     * Boxed so that absence can be recorded. A null value leaves startAt out of the output.
     */
    @XmlAttribute(name = "startAt")
    protected Integer startAt;

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link STTextAutonumberScheme }
     *     
     */
    public STTextAutonumberScheme getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextAutonumberScheme }
     *     
     */
    public void setType(STTextAutonumberScheme value) {
        this.type = value;
    }

    /**
     * Gets the value of the startAt property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public int getStartAt() {
        // The explicit null check avoids unboxing null. An absent startAt reads as 1, and the
        // primitive return hides whether it was set, so an explicit 1 looks the same.
        // setStartAt(null) restores the default.
        if (startAt == null) {
            return  1;
        } else {
            return startAt;
        }
    }

    /**
     * Sets the value of the startAt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStartAt(Integer value) {
        this.startAt = value;
    }

}
