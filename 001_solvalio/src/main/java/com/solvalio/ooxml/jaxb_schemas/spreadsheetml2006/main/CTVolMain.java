package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_VolMain complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_VolMain">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tp" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_VolTopic" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="first" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Formula" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_VolMain", propOrder = {
    "tp"
})
public class CTVolMain {

    // The schema requires at least one tp, but the binding does not check this when marshalling.
    @XmlElement(required = true)
    protected List<CTVolTopic> tp;
    // first is required by the schema, but it stays null unless it is set or read from input.
    @XmlAttribute(name = "first", required = true)
    protected String first;

    /**
     * Gets the value of the tp property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tp property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTVolTopic }
     * 
     * 
     */
    public List<CTVolTopic> getTp() {
        // Creates the list on first access. Changes go through this live list because there is no
        // setter.
        if (tp == null) {
            tp = new ArrayList<CTVolTopic>();
        }
        return this.tp;
    }

    /**
     * Gets the value of the first property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirst() {
        // Can return null even though first is required by the schema.
        return first;
    }

    /**
     * Sets the value of the first property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirst(String value) {
        this.first = value;
    }

}
