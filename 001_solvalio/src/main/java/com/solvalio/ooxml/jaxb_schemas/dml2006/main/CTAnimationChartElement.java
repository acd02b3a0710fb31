package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_AnimationChartElement complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_AnimationChartElement")
public class CTAnimationChartElement {

    @XmlAttribute(name = "seriesIdx")
    protected Integer seriesIdx;
    @XmlAttribute(name = "categoryIdx")
    protected Integer categoryIdx;
    @XmlAttribute(name = "bldStep", required = true)
    protected STChartBuildStep bldStep;

    /**
     * Gets the value of the seriesIdx property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public int getSeriesIdx() {
        // A missing seriesIdx reads as -1, which stands apart from every valid index of 0 or more.
        // Callers must treat -1 as "not given".
        if (seriesIdx == null) {
            return -1;
        } else {
            return seriesIdx;
        }
    }

    /**
     * Sets the value of the seriesIdx property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setSeriesIdx(Integer value) {
        this.seriesIdx = value;
    }

    /**
     * Gets the value of the categoryIdx property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public int getCategoryIdx() {
        // Like seriesIdx, an absent categoryIdx reads as -1.
        if (categoryIdx == null) {
            return -1;
        } else {
            return categoryIdx;
        }
    }

    /**
     * Sets the value of the categoryIdx property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setCategoryIdx(Integer value) {
        this.categoryIdx = value;
    }

    /**
     * Gets the value of the bldStep property.
     * 
     * @return possible object is {@link STChartBuildStep }
     * 
     */
    public STChartBuildStep getBldStep() {
        // Required attribute with no fallback, so this returns null if the attribute was never
        // set.
        return bldStep;
    }

    /**
     * Sets the value of the bldStep property.
     * 
     * @param value
     *            allowed object is {@link STChartBuildStep }
     * 
     */
    public void setBldStep(STChartBuildStep value) {
        this.bldStep = value;
    }

}
