/*
 * JAXB binding for pane attributes: two split positions, a top-left cell reference string, an
 * active pane and a pane state. The getters substitute defaults for absent values, 0.0 for both
 * splits, TOP_LEFT for activePane and SPLIT for state, while topLeftCell returns null when unset.
 */
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Pane")
public class CTPane {

    /**
     * A nullable Double, so an unset split is left out on marshal instead of being written as 0.0.
     */
    @XmlAttribute(name = "xSplit")
    protected Double xSplit;
    @XmlAttribute(name = "ySplit")
    protected Double ySplit;
    @XmlAttribute(name = "topLeftCell")
    protected String topLeftCell;
    @XmlAttribute(name = "activePane")
    protected STPane activePane;
    @XmlAttribute(name = "state")
    protected STPaneState state;

    public double getXSplit() {
        return xSplit == null ? 0.0D : xSplit;
    }

    public void setXSplit(Double value) {
        this.xSplit = value;
    }

    /**
     * Same as getXSplit: a null field reads as 0.0 without changing what is marshalled.
     */
    public double getYSplit() {
        return ySplit == null ? 0.0D : ySplit;
    }

    public void setYSplit(Double value) {
        this.ySplit = value;
    }

    public String getTopLeftCell() {
        return topLeftCell;
    }

    public void setTopLeftCell(String value) {
        this.topLeftCell = value;
    }

    /**
     * A null stored value maps to STPane.TOP_LEFT, so callers never get null from this getter.
     */
    public STPane getActivePane() {
        return activePane == null ? STPane.TOP_LEFT : activePane;
    }

    public void setActivePane(STPane value) {
        this.activePane = value;
    }

    /**
     * A null state reads as STPaneState.SPLIT, while the field stays null and the attribute stays
     * absent.
     */
    public STPaneState getState() {
        return state == null ? STPaneState.SPLIT : state;
    }

    public void setState(STPaneState value) {
        this.state = value;
    }

}
