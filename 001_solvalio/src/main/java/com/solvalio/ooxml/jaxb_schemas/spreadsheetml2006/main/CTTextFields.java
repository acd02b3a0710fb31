package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_TextFields complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_TextFields">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="textField" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_TextField" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextFields", propOrder = {
    "textField"
})
public class CTTextFields {

    // The schema requires at least one textField, but the binding does not enforce this. An empty
    // list can still be marshalled.
    @XmlElement(required = true)
    protected List<CTTextField> textField;
    // Stored independently of the textField list, so changing the list does not update count.
    @XmlAttribute(name = "count")
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;

    /**
     * Gets the value of the textField property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the textField property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTextField().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTTextField }
     * 
     * 
     */
    public List<CTTextField> getTextField() {
        // Creates the list on first access. Changes go through the returned live list because
        // there is no setter.
        if (textField == null) {
            textField = new ArrayList<CTTextField>();
        }
        return this.textField;
    }

    /**
     * Gets the value of the count property.
     * 
     */
    public long getCount() {
        // An absent count reads as 1, and the field stays null, so the attribute is not written on
        // output.
        if (count == null) {
            return  1L;
        } else {
            return count;
        }
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCount(Long value) {
        this.count = value;
    }

}
