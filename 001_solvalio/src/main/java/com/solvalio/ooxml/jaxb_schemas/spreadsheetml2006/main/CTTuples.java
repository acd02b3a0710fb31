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
 * <p>Java class for CT_Tuples complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Tuples">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tpl" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_Tuple" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="c" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Tuples", propOrder = {
    "tpl"
})
public class CTTuples {

    // The schema requires at least one tpl, but nothing here checks this. An empty list is still
    // written without complaint.
    @XmlElement(required = true)
    protected List<CTTuple> tpl;
    // The c attribute is not kept in step with the size of the tpl list. Callers must update it
    // themselves.
    @XmlAttribute(name = "c")
    @XmlSchemaType(name = "unsignedInt")
    protected Long c;

    /**
     * Gets the value of the tpl property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tpl property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTpl().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CTTuple }
     * 
     * 
     */
    public List<CTTuple> getTpl() {
        // Creates the list the first time it is needed, so getTpl never returns null. Changes go
        // through this live list.
        if (tpl == null) {
            tpl = new ArrayList<CTTuple>();
        }
        return this.tpl;
    }

    /**
     * Gets the value of the c property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getC() {
        // Returns null when the c attribute is absent. No default is applied.
        return c;
    }

    /**
     * Sets the value of the c property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setC(Long value) {
        this.c = value;
    }

}
