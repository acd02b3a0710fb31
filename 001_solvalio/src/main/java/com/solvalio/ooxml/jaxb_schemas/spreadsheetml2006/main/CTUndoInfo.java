package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CT_UndoInfo complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CT_UndoInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="index" use="required" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *       &lt;attribute name="exp" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_FormulaExpression" />
 *       &lt;attribute name="ref3D" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="array" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="v" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="nf" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="cs" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="dr" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_DefinedName" />
 *       &lt;attribute name="dn" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_DefinedName" />
 *       &lt;attribute name="r" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_RefA" />
 *       &lt;attribute name="sId" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_UndoInfo")
public class CTUndoInfo {

    /**
     * index is required and stored as a primitive long, so it reads as 0 if never set. The long
     * type is needed to cover the full unsignedInt range.
     */
    @XmlAttribute(name = "index", required = true)
    @XmlSchemaType(name = "unsignedInt")
    protected long index;
    /**
     * exp is required by the schema, but nothing here enforces it, so getExp can return null.
     */
    @XmlAttribute(name = "exp", required = true)
    protected STFormulaExpression exp;
    /**
     * Each optional flag is a Boolean that stays null when absent. Its getter reports false in
     * that case.
     */
    @XmlAttribute(name = "ref3D")
    protected Boolean ref3D;
    @XmlAttribute(name = "array")
    protected Boolean array;
    @XmlAttribute(name = "v")
    protected Boolean v;
    @XmlAttribute(name = "nf")
    protected Boolean nf;
    @XmlAttribute(name = "cs")
    protected Boolean cs;
    /**
     * dr is required by the schema, while dn and r are optional. All three are held as Strings
     * with no format check.
     */
    @XmlAttribute(name = "dr", required = true)
    protected String dr;
    @XmlAttribute(name = "dn")
    protected String dn;
    @XmlAttribute(name = "r")
    protected String r;
    /**
     * sId has no default and stays null when the attribute is absent.
     */
    @XmlAttribute(name = "sId")
    @XmlSchemaType(name = "unsignedInt")
    protected Long sId;

    /**
     * Gets the value of the index property.
     * 
     */
    public long getIndex() {
        // Returns 0 when the index attribute was never set, because the field is a primitive long.
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     */
    public void setIndex(long value) {
        this.index = value;
    }

    /**
     * Gets the value of the exp property.
     * 
     * @return
     *     possible object is
     *     {@link STFormulaExpression }
     *     
     */
    public STFormulaExpression getExp() {
        return exp;
    }

    /**
     * Sets the value of the exp property.
     * 
     * @param value
     *     allowed object is
     *     {@link STFormulaExpression }
     *     
     */
    public void setExp(STFormulaExpression value) {
        this.exp = value;
    }

    /**
     * Gets the value of the ref3D property.
     * 
     */
    public boolean isRef3D() {
        // A missing ref3D reads as false, but the attribute is still left out when marshalled.
        if (ref3D == null) {
            return false;
        } else {
            return ref3D;
        }
    }

    /**
     * Sets the value of the ref3D property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRef3D(Boolean value) {
        this.ref3D = value;
    }

    /**
     * Gets the value of the array property.
     * 
     */
    public boolean isArray() {
        // A missing array attribute reads as false. The field stays null, so nothing is written
        // back.
        if (array == null) {
            return false;
        } else {
            return array;
        }
    }

    /**
     * Sets the value of the array property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setArray(Boolean value) {
        this.array = value;
    }

    /**
     * Gets the value of the v property.
     * 
     */
    public boolean isV() {
        // A missing v reads as false. The field stays null, so nothing is written back.
        if (v == null) {
            return false;
        } else {
            return v;
        }
    }

    /**
     * Sets the value of the v property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setV(Boolean value) {
        this.v = value;
    }

    /**
     * Gets the value of the nf property.
     * 
     */
    public boolean isNf() {
        // A missing nf reads as false. The field stays null, so nothing is written back.
        if (nf == null) {
            return false;
        } else {
            return nf;
        }
    }

    /**
     * Sets the value of the nf property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNf(Boolean value) {
        this.nf = value;
    }

    /**
     * Gets the value of the cs property.
     * 
     */
    public boolean isCs() {
        // A missing cs reads as false. The field stays null, so nothing is written back.
        if (cs == null) {
            return false;
        } else {
            return cs;
        }
    }

    /**
     * Sets the value of the cs property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCs(Boolean value) {
        this.cs = value;
    }

    /**
     * Gets the value of the dr property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDr() {
        // Can return null even though dr is required by the schema.
        return dr;
    }

    /**
     * Sets the value of the dr property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDr(String value) {
        this.dr = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDn() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDn(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the r property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getR() {
        return r;
    }

    /**
     * Sets the value of the r property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setR(String value) {
        this.r = value;
    }

    /**
     * Gets the value of the sId property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getSId() {
        // Returns null when sId is absent. Unboxing it without a check would throw a
        // NullPointerException.
        return sId;
    }

    /**
     * Sets the value of the sId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setSId(Long value) {
        this.sId = value;
    }

}
