package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Every attribute is optional; each getter substitutes a fixed default while the field stays null,
 * so unset values are never written back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ReflectionEffect")
public class CTReflectionEffect {
    /**
     * Longs and Integers are boxed so an absent attribute can be told apart from an explicit zero.
     */
    @XmlAttribute(name = "blurRad")
    protected Long blurRad;
    @XmlAttribute(name = "stA")
    protected String stA;
    @XmlAttribute(name = "stPos")
    protected String stPos;
    @XmlAttribute(name = "endA")
    protected String endA;
    @XmlAttribute(name = "endPos")
    protected String endPos;
    @XmlAttribute(name = "dist")
    protected Long dist;
    @XmlAttribute(name = "dir")
    protected Integer dir;
    @XmlAttribute(name = "fadeDir")
    protected Integer fadeDir;
    @XmlAttribute(name = "sx")
    protected String sx;
    @XmlAttribute(name = "sy")
    protected String sy;
    @XmlAttribute(name = "kx")
    protected Integer kx;
    @XmlAttribute(name = "ky")
    protected Integer ky;
    @XmlAttribute(name = "algn")
    protected STRectAlignment algn;
    @XmlAttribute(name = "rotWithShape")
    protected Boolean rotWithShape;

    /**
     * Gets the value of the blurRad property.
     * 
     */
    public long getBlurRad() {
        if (blurRad == null) {
            return  0L;
        } else {
            return blurRad;
        }
    }

    /**
     * Sets the value of the blurRad property.
     * 
     */
    public void setBlurRad(Long value) {
        this.blurRad = value;
    }

    /**
     * Gets the value of the stA property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStA() {
        // Default "100%": unset, the start alpha reads as full.
        if (stA == null) {
            return "100%";
        } else {
            return stA;
        }
    }

    /**
     * Sets the value of the stA property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStA(String value) {
        this.stA = value;
    }

    /**
     * Gets the value of the stPos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStPos() {
        // Default "0%"; together with endPos "100%" the unset range covers the whole span.
        if (stPos == null) {
            return "0%";
        } else {
            return stPos;
        }
    }

    /**
     * Sets the value of the stPos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStPos(String value) {
        this.stPos = value;
    }

    /**
     * Gets the value of the endA property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndA() {
        // Default "0%", so an unset reflection fades from stA to nothing.
        if (endA == null) {
            return "0%";
        } else {
            return endA;
        }
    }

    /**
     * Sets the value of the endA property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndA(String value) {
        this.endA = value;
    }

    /**
     * Gets the value of the endPos property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndPos() {
        // Default "100%", the end of the span.
        if (endPos == null) {
            return "100%";
        } else {
            return endPos;
        }
    }

    /**
     * Sets the value of the endPos property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndPos(String value) {
        this.endPos = value;
    }

    /**
     * Gets the value of the dist property.
     * 
     */
    public long getDist() {
        if (dist == null) {
            return  0L;
        } else {
            return dist;
        }
    }

    /**
     * Sets the value of the dist property.
     * 
     */
    public void setDist(Long value) {
        this.dist = value;
    }

    /**
     * Gets the value of the dir property.
     * 
     */
    public int getDir() {
        if (dir == null) {
            return  0;
        } else {
            return dir;
        }
    }

    /**
     * Sets the value of the dir property.
     * 
     */
    public void setDir(Integer value) {
        this.dir = value;
    }

    /**
     * Gets the value of the fadeDir property.
     * 
     */
    public int getFadeDir() {
        // Unset fadeDir reads as 5400000, not 0 like dir; use the field itself to test whether it
        // was set.
        if (fadeDir == null) {
            return  5400000;
        } else {
            return fadeDir;
        }
    }

    /**
     * Sets the value of the fadeDir property.
     * 
     */
    public void setFadeDir(Integer value) {
        this.fadeDir = value;
    }

    /**
     * Gets the value of the sx property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSx() {
        // Scale defaults are "100%", meaning no scaling when unset; kx and ky default to 0.
        if (sx == null) {
            return "100%";
        } else {
            return sx;
        }
    }

    /**
     * Sets the value of the sx property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSx(String value) {
        this.sx = value;
    }

    /**
     * Gets the value of the sy property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSy() {
        if (sy == null) {
            return "100%";
        } else {
            return sy;
        }
    }

    /**
     * Sets the value of the sy property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSy(String value) {
        this.sy = value;
    }

    /**
     * Gets the value of the kx property.
     * 
     */
    public int getKx() {
        if (kx == null) {
            return  0;
        } else {
            return kx;
        }
    }

    /**
     * Sets the value of the kx property.
     * 
     */
    public void setKx(Integer value) {
        this.kx = value;
    }

    /**
     * Gets the value of the ky property.
     * 
     */
    public int getKy() {
        if (ky == null) {
            return  0;
        } else {
            return ky;
        }
    }

    /**
     * Sets the value of the ky property.
     * 
     */
    public void setKy(Integer value) {
        this.ky = value;
    }

    /**
     * Gets the value of the algn property.
     * 
     * @return
     *     possible object is
     *     {@link STRectAlignment }
     *     
     */
    public STRectAlignment getAlgn() {
        // Unset alignment reads as B, not null.
        if (algn == null) {
            return STRectAlignment.B;
        } else {
            return algn;
        }
    }

    /**
     * Sets the value of the algn property.
     * 
     * @param value
     *     allowed object is
     *     {@link STRectAlignment }
     *     
     */
    public void setAlgn(STRectAlignment value) {
        this.algn = value;
    }

    /**
     * Gets the value of the rotWithShape property.
     * 
     */
    public boolean isRotWithShape() {
        // Unset rotWithShape reads true, unlike the false defaults of the locking flags.
        if (rotWithShape == null) {
            return true;
        } else {
            return rotWithShape;
        }
    }

    /**
     * Sets the value of the rotWithShape property.
     * 
     */
    public void setRotWithShape(Boolean value) {
        this.rotWithShape = value;
    }

}
