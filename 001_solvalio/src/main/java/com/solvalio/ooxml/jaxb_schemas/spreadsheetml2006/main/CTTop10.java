package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_Top10 complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_Top10">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="top" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="percent" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="val" use="required" type="{http://www.w3.org/2001/XMLSchema}double" />
 *       &lt;attribute name="filterVal" type="{http://www.w3.org/2001/XMLSchema}double" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Top10")
public class CTTop10 {

    /**
     * The Boolean wrappers let an absent attribute be told apart from an explicit value. They also
     * keep the attribute off the output while null.
     */
    @XmlAttribute(name = "top")
    protected Boolean top;
    @XmlAttribute(name = "percent")
    protected Boolean percent;
    /**
     * val is a required double, stored as a primitive. It reads as 0.0 if never set, and it is
     * always written out.
     */
    @XmlAttribute(name = "val", required = true)
    protected double val;
    /**
     * filterVal has no default. It is null unless the attribute was present or has been set.
     */
    @XmlAttribute(name = "filterVal")
    protected Double filterVal;

    /**
     * Gets the value of the top property.
     * 
     */
    public boolean isTop() {
        // Defaults to true when the top attribute is absent, unlike percent, which defaults to
        // false.
        if (top == null) {
            return true;
        } else {
            return top;
        }
    }

    /**
     * Sets the value of the top property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setTop(Boolean value) {
        this.top = value;
    }

    /**
     * Gets the value of the percent property.
     * 
     */
    public boolean isPercent() {
        // A missing percent reads as false. The field itself stays null.
        if (percent == null) {
            return false;
        } else {
            return percent;
        }
    }

    /**
     * Sets the value of the percent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPercent(Boolean value) {
        this.percent = value;
    }

    /**
     * Gets the value of the val property.
     * 
     */
    public double getVal() {
        return val;
    }

    /**
     * Sets the value of the val property.
     * 
     */
    public void setVal(double value) {
        this.val = value;
    }

    /**
     * Gets the value of the filterVal property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getFilterVal() {
        return filterVal;
    }

    /**
     * Sets the value of the filterVal property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setFilterVal(Double value) {
        this.filterVal = value;
    }

}
