/*
 * Holds the settings of a pie-of-pie or bar-of-pie chart: the required ofPieType, a list of
 * CTPieSer series, label, gap and split settings, second-pie size, series lines and an extension
 * list. JAXB binds each field directly and writes the elements in propOrder sequence.
 * Single-valued children use getter and setter pairs that return null when absent, while the two
 * repeated children, ser and serLines, are reached only through their lazily created lists.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The propOrder list fixes output element order; both lists appear in it as repeated elements in
 * their schema positions.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_OfPieChart", propOrder = {
    "ofPieType",
    "varyColors",
    "ser",
    "dLbls",
    "gapWidth",
    "splitType",
    "splitPos",
    "custSplit",
    "secondPieSize",
    "serLines",
    "extLst"
})
public class CTOfPieChart {

    // Required element, but the field starts null; once present, CTOfPieType supplies its own
    // default when its val attribute is missing.
    @XmlElement(required = true)
    protected CTOfPieType ofPieType;
    protected CTBoolean varyColors;
    // Series list, null until first accessed through getSer.
    protected List<CTPieSer> ser;
    protected CTDLbls dLbls;
    protected CTGapAmount gapWidth;
    protected CTSplitType splitType;
    // Split position, together with splitType and custSplit; nothing in this class ties these
    // three together.
    protected CTDouble splitPos;
    protected CTCustSplit custSplit;
    protected CTSecondPieSize secondPieSize;
    // Repeated series-line elements, null until getSerLines first creates the list.
    protected List<CTChartLines> serLines;
    protected CTExtensionList extLst;

    public CTOfPieType getOfPieType() {
        return ofPieType;
    }

    public void setOfPieType(CTOfPieType value) {
        this.ofPieType = value;
    }

    public CTBoolean getVaryColors() {
        return varyColors;
    }

    public void setVaryColors(CTBoolean value) {
        this.varyColors = value;
    }

    // Creates the list on first call and returns the live list, so series are added through it; an
    // empty list writes no ser elements.
    public List<CTPieSer> getSer() {
        if (ser == null) {
            ser = new ArrayList<CTPieSer>();
        }
        return this.ser;
    }

    public CTDLbls getDLbls() {
        return dLbls;
    }

    public void setDLbls(CTDLbls value) {
        this.dLbls = value;
    }

    public CTGapAmount getGapWidth() {
        return gapWidth;
    }

    public void setGapWidth(CTGapAmount value) {
        this.gapWidth = value;
    }

    public CTSplitType getSplitType() {
        return splitType;
    }

    public void setSplitType(CTSplitType value) {
        this.splitType = value;
    }

    public CTDouble getSplitPos() {
        return splitPos;
    }

    public void setSplitPos(CTDouble value) {
        this.splitPos = value;
    }

    public CTCustSplit getCustSplit() {
        return custSplit;
    }

    public void setCustSplit(CTCustSplit value) {
        this.custSplit = value;
    }

    public CTSecondPieSize getSecondPieSize() {
        return secondPieSize;
    }

    public void setSecondPieSize(CTSecondPieSize value) {
        this.secondPieSize = value;
    }

    // Same lazy creation as getSer; callers change series lines through the returned list.
    public List<CTChartLines> getSerLines() {
        if (serLines == null) {
            serLines = new ArrayList<CTChartLines>();
        }
        return this.serLines;
    }

    public CTExtensionList getExtLst() {
        return extLst;
    }

    public void setExtLst(CTExtensionList value) {
        this.extLst = value;
    }

}
