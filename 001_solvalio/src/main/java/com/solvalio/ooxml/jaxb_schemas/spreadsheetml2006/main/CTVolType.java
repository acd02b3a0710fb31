package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_VolType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_VolType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="main" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_VolMain" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_VolDepType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_VolType", propOrder = {
    "main"
})
public class CTVolType {

    // The schema requires at least one main, but nothing here enforces it. An empty list still
    // marshals.
    @XmlElement(required = true)
    protected List<CTVolMain> main;
    // type is required, but it is null until set, because the binding performs no check.
    @XmlAttribute(name = "type", required = true)
    protected STVolDepType type;

    /**
     * Gets the value of the main property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the main property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMain().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTVolMain }
     * 
     * 
     */
    public List<CTVolMain> getMain() {
        // Creates the list on first access, so getMain never returns null.
        if (main == null) {
            main = new ArrayList<CTVolMain>();
        }
        return this.main;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link STVolDepType }
     *     
     */
    public STVolDepType getType() {
        // Can return null even though type is required by the schema.
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link STVolDepType }
     *     
     */
    public void setType(STVolDepType value) {
        this.type = value;
    }

}
