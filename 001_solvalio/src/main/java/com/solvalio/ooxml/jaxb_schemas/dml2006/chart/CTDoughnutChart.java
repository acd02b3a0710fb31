/*
 * Maps the CT_DoughnutChart element onto a JAXB bean: a list of CTPieSer series plus optional
 * color, label, angle, hole-size and extension settings, each bound through its field.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder writes varyColors before the series and extLst last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_DoughnutChart", propOrder = {
	"varyColors",
	"ser",
	"dLbls",
	"firstSliceAng",
	"holeSize",
	"extLst"
})
public class CTDoughnutChart {

    protected CTBoolean varyColors;
    protected List<CTPieSer> ser;
    protected CTDLbls dLbls;
    protected CTFirstSliceAng firstSliceAng;
    protected CTHoleSize holeSize;
    protected CTExtensionList extLst;

    public CTBoolean getVaryColors() {
	return varyColors;
    }

    public void setVaryColors( CTBoolean value ) {
	this.varyColors = value;
    }

    // ser has no setter. This creates an empty ArrayList on first use and returns that same list,
    // so callers add series to it directly, and an empty list writes no ser elements.
    public List<CTPieSer> getSer() {
	if (ser == null) {
	    ser = new ArrayList<>();
	}
	return this.ser;
    }

    public CTDLbls getDLbls() {
	return dLbls;
    }

    public void setDLbls( CTDLbls value ) {
	this.dLbls = value;
    }

    public CTFirstSliceAng getFirstSliceAng() {
	return firstSliceAng;
    }

    public void setFirstSliceAng( CTFirstSliceAng value ) {
	this.firstSliceAng = value;
    }

    public CTHoleSize getHoleSize() {
	return holeSize;
    }

    public void setHoleSize( CTHoleSize value ) {
	this.holeSize = value;
    }

    public CTExtensionList getExtLst() {
	return extLst;
    }

    public void setExtLst( CTExtensionList value ) {
	this.extLst = value;
    }

}
