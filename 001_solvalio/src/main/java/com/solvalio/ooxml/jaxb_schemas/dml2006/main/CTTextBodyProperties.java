package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 					Body Properties
 * 				
 * 
 * <p>Java class for CT_TextBodyProperties complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextBodyProperties", propOrder = {
    "prstTxWarp",
    "noAutofit",
    "normAutofit",
    "spAutoFit",
    "scene3D",
    "sp3D",
    "flatTx",
    "extLst"
})
public class CTTextBodyProperties {

    // Every attribute here uses a boxed type, so null means absent and is left out on output. The
    // getters return the raw field, null included, except isUpright. With field access, JAXB never
    // goes through these getters.
    protected CTPresetTextShape prstTxWarp;
    // noAutofit, normAutofit and spAutoFit are independent fields. Setting one does not clear the
    // others, and any that are non-null are all written, in propOrder order.
    protected CTTextNoAutofit noAutofit;
    protected CTTextNormalAutofit normAutofit;
    protected CTTextShapeAutofit spAutoFit;
    // The XML name is lower-case "scene3d" while the field is scene3D. propOrder lists the Java
    // field name, so renaming the field means changing propOrder as well; the XML name stays fixed
    // by this annotation.
    @XmlElement(name = "scene3d")
    protected CTScene3D scene3D;
    // Same mapping rule as scene3D: the element is "sp3d" and the field is sp3D.
    @XmlElement(name = "sp3d")
    protected CTShape3D sp3D;
    protected CTFlatText flatTx;
    protected CTOfficeArtExtensionList extLst;
    // The rotation is kept as the integer read from the attribute, or null when absent. No range
    // check or unit conversion happens here.
    @XmlAttribute(name = "rot")
    protected Integer rot;
    // The Boolean attributes from here on keep null for absent. Only upright has a getter that
    // substitutes a value.
    @XmlAttribute(name = "spcFirstLastPara")
    protected Boolean spcFirstLastPara;
    @XmlAttribute(name = "vertOverflow")
    protected STTextVertOverflowType vertOverflow;
    @XmlAttribute(name = "horzOverflow")
    protected STTextHorzOverflowType horzOverflow;
    @XmlAttribute(name = "vert")
    protected STTextVerticalType vert;
    @XmlAttribute(name = "wrap")
    protected STTextWrappingType wrap;
    // The four insets are stored as raw attribute text, not numbers, so comparisons are textual
    // and callers must parse them. A null value means the attribute was absent, not zero.
    @XmlAttribute(name = "lIns")
    protected String lIns;
    @XmlAttribute(name = "tIns")
    protected String tIns;
    @XmlAttribute(name = "rIns")
    protected String rIns;
    @XmlAttribute(name = "bIns")
    protected String bIns;
    // numCol and spcCol are boxed and unchecked. Zero or negative values are stored as given, and
    // null means absent.
    @XmlAttribute(name = "numCol")
    protected Integer numCol;
    @XmlAttribute(name = "spcCol")
    protected Integer spcCol;
    @XmlAttribute(name = "rtlCol")
    protected Boolean rtlCol;
    @XmlAttribute(name = "fromWordArt")
    protected Boolean fromWordArt;
    // A null value means there is no anchor attribute; no default anchoring is substituted.
    @XmlAttribute(name = "anchor")
    protected STTextAnchoringType anchor;
    @XmlAttribute(name = "anchorCtr")
    protected Boolean anchorCtr;
    @XmlAttribute(name = "forceAA")
    protected Boolean forceAA;
    @XmlAttribute(name = "upright")
    protected Boolean upright;
    @XmlAttribute(name = "compatLnSpc")
    protected Boolean compatLnSpc;

    /**
     * 
     * 					Preset text shapes.
     * 		
     * 
     * @return
     *     possible object is
     *     {@link CTPresetTextShape }
     *     
     */
    public CTPresetTextShape getPrstTxWarp() {
        return prstTxWarp;
    }

    /**
     * Sets the value of the prstTxWarp property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTPresetTextShape }
     *     
     */
    public void setPrstTxWarp(CTPresetTextShape value) {
        this.prstTxWarp = value;
    }

    /**
     * 
     * 							Line No AutoFit
     * 						
     * 
     * @return
     *     possible object is
     *     {@link CTTextNoAutofit }
     *     
     */
    public CTTextNoAutofit getNoAutofit() {
        return noAutofit;
    }

    /**
     * Sets the value of the noAutofit property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTTextNoAutofit }
     *     
     */
    public void setNoAutofit(CTTextNoAutofit value) {
        this.noAutofit = value;
    }

    /**
     * 
     * 								Normal AutoFit
     * 							
     * 
     * @return
     *     possible object is
     *     {@link CTTextNormalAutofit }
     *     
     */
    public CTTextNormalAutofit getNormAutofit() {
        return normAutofit;
    }

    /**
     * Sets the value of the normAutofit property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTTextNormalAutofit }
     *     
     */
    public void setNormAutofit(CTTextNormalAutofit value) {
        this.normAutofit = value;
    }

    /**
     * 
     * 							Shape AutoFit
     * 						
     * 
     * @return
     *     possible object is
     *     {@link CTTextShapeAutofit }
     *     
     */
    public CTTextShapeAutofit getSpAutoFit() {
        return spAutoFit;
    }

    /**
     * Sets the value of the spAutoFit property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTTextShapeAutofit }
     *     
     */
    public void setSpAutoFit(CTTextShapeAutofit value) {
        this.spAutoFit = value;
    }

    /**
     * Gets the value of the scene3D property.
     * 
     * @return
     *     possible object is
     *     {@link CTScene3D }
     *     
     */
    public CTScene3D getScene3D() {
        return scene3D;
    }

    /**
     * Sets the value of the scene3D property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTScene3D }
     *     
     */
    public void setScene3D(CTScene3D value) {
        this.scene3D = value;
    }

    /**
     * Gets the value of the sp3D property.
     * 
     * @return
     *     possible object is
     *     {@link CTShape3D }
     *     
     */
    public CTShape3D getSp3D() {
        return sp3D;
    }

    /**
     * Sets the value of the sp3D property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTShape3D }
     *     
     */
    public void setSp3D(CTShape3D value) {
        this.sp3D = value;
    }

    /**
     * 
     * 					Complex Type for Flat Text
     * 				
     * 
     * @return
     *     possible object is
     *     {@link CTFlatText }
     *     
     */
    public CTFlatText getFlatTx() {
        return flatTx;
    }

    /**
     * Sets the value of the flatTx property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTFlatText }
     *     
     */
    public void setFlatTx(CTFlatText value) {
        this.flatTx = value;
    }

    /**
     * Gets the value of the extLst property.
     * 
     * @return
     *     possible object is
     *     {@link CTOfficeArtExtensionList }
     *     
     */
    public CTOfficeArtExtensionList getExtLst() {
        return extLst;
    }

    /**
     * Sets the value of the extLst property.
     * 
     * @param value
     *     allowed object is
     *     {@link CTOfficeArtExtensionList }
     *     
     */
    public void setExtLst(CTOfficeArtExtensionList value) {
        this.extLst = value;
    }

    /**
     * Gets the value of the rot property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getRot() {
        // Returns null when rot was absent, so callers must null-check before unboxing.
        return rot;
    }

    /**
     * Sets the value of the rot property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setRot(Integer value) {
        this.rot = value;
    }

    /**
     * Gets the value of the spcFirstLastPara property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSpcFirstLastPara() {
        // Returns null when the attribute is absent, and unboxing that straight into a boolean
        // throws NullPointerException. The same holds for every Boolean getter in this class
        // except isUpright.
        return spcFirstLastPara;
    }

    /**
     * Sets the value of the spcFirstLastPara property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSpcFirstLastPara(Boolean value) {
        this.spcFirstLastPara = value;
    }

    /**
     * Gets the value of the vertOverflow property.
     * 
     * @return
     *     possible object is
     *     {@link STTextVertOverflowType }
     *     
     */
    public STTextVertOverflowType getVertOverflow() {
        return vertOverflow;
    }

    /**
     * Sets the value of the vertOverflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextVertOverflowType }
     *     
     */
    public void setVertOverflow(STTextVertOverflowType value) {
        this.vertOverflow = value;
    }

    /**
     * Gets the value of the horzOverflow property.
     * 
     * @return
     *     possible object is
     *     {@link STTextHorzOverflowType }
     *     
     */
    public STTextHorzOverflowType getHorzOverflow() {
        return horzOverflow;
    }

    /**
     * Sets the value of the horzOverflow property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextHorzOverflowType }
     *     
     */
    public void setHorzOverflow(STTextHorzOverflowType value) {
        this.horzOverflow = value;
    }

    /**
     * Gets the value of the vert property.
     * 
     * @return
     *     possible object is
     *     {@link STTextVerticalType }
     *     
     */
    public STTextVerticalType getVert() {
        return vert;
    }

    /**
     * Sets the value of the vert property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextVerticalType }
     *     
     */
    public void setVert(STTextVerticalType value) {
        this.vert = value;
    }

    /**
     * Gets the value of the wrap property.
     * 
     * @return
     *     possible object is
     *     {@link STTextWrappingType }
     *     
     */
    public STTextWrappingType getWrap() {
        return wrap;
    }

    /**
     * Sets the value of the wrap property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextWrappingType }
     *     
     */
    public void setWrap(STTextWrappingType value) {
        this.wrap = value;
    }

    /**
     * Gets the value of the lIns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLIns() {
        return lIns;
    }

    /**
     * Sets the value of the lIns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLIns(String value) {
        this.lIns = value;
    }

    /**
     * Gets the value of the tIns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTIns() {
        return tIns;
    }

    /**
     * Sets the value of the tIns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTIns(String value) {
        this.tIns = value;
    }

    /**
     * Gets the value of the rIns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRIns() {
        return rIns;
    }

    /**
     * Sets the value of the rIns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRIns(String value) {
        this.rIns = value;
    }

    /**
     * Gets the value of the bIns property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBIns() {
        return bIns;
    }

    /**
     * Sets the value of the bIns property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBIns(String value) {
        this.bIns = value;
    }

    /**
     * Gets the value of the numCol property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumCol() {
        return numCol;
    }

    /**
     * Sets the value of the numCol property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumCol(Integer value) {
        this.numCol = value;
    }

    /**
     * Gets the value of the spcCol property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSpcCol() {
        return spcCol;
    }

    /**
     * Sets the value of the spcCol property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSpcCol(Integer value) {
        this.spcCol = value;
    }

    /**
     * Gets the value of the rtlCol property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRtlCol() {
        return rtlCol;
    }

    /**
     * Sets the value of the rtlCol property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRtlCol(Boolean value) {
        this.rtlCol = value;
    }

    /**
     * Gets the value of the fromWordArt property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isFromWordArt() {
        return fromWordArt;
    }

    /**
     * Sets the value of the fromWordArt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setFromWordArt(Boolean value) {
        this.fromWordArt = value;
    }

    /**
     * Gets the value of the anchor property.
     * 
     * @return
     *     possible object is
     *     {@link STTextAnchoringType }
     *     
     */
    public STTextAnchoringType getAnchor() {
        return anchor;
    }

    /**
     * Sets the value of the anchor property.
     * 
     * @param value
     *     allowed object is
     *     {@link STTextAnchoringType }
     *     
     */
    public void setAnchor(STTextAnchoringType value) {
        this.anchor = value;
    }

    /**
     * Gets the value of the anchorCtr property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAnchorCtr() {
        return anchorCtr;
    }

    /**
     * Sets the value of the anchorCtr property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAnchorCtr(Boolean value) {
        this.anchorCtr = value;
    }

    /**
     * Gets the value of the forceAA property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isForceAA() {
        return forceAA;
    }

    /**
     * Sets the value of the forceAA property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setForceAA(Boolean value) {
        this.forceAA = value;
    }

    /**
     * Gets the value of the upright property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public boolean isUpright() {
        // Unlike the other Boolean getters, an absent upright reads as false. The primitive return
        // cannot report absence, so an explicit false looks the same. Setting null removes the
        // attribute from the output.
        if (upright == null) {
            return false;
        } else {
            return upright;
        }
    }

    /**
     * Sets the value of the upright property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUpright(Boolean value) {
        this.upright = value;
    }

    /**
     * Gets the value of the compatLnSpc property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isCompatLnSpc() {
        return compatLnSpc;
    }

    /**
     * Sets the value of the compatLnSpc property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setCompatLnSpc(Boolean value) {
        this.compatLnSpc = value;
    }

}
