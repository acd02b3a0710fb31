/*
 * Maps the CT_SerAx XML element onto fields through JAXB field access, each child element read
 * into and written from the field of the same name. Every child is a single optional or required
 * object with a plain get/set pair; there are no lists or defaults, so an absent element simply
 * reads back as null. The propOrder list sets the order in which the children are written, and any
 * new field has to be slotted into it.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chart;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTShapeProperties;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTextBody;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_SerAx", propOrder = { "axId", "scaling", "delete", "axPos", "majorGridlines", "minorGridlines", "title", "numFmt", "majorTickMark", "minorTickMark", "tickLblPos", "spPr", "txPr", "crossAx", "crosses", "crossesAt", "tickLblSkip", "tickMarkSkip", "extLst" })
public class CTSerAx {

	// axId, scaling, axPos and crossAx are the four children flagged required; the setters still
	// take null without complaint, so a caller building this by hand must fill all four.
	@XmlElement(required = true)
	protected CTUnsignedInt axId;
	@XmlElement(required = true)
	protected CTScaling scaling;
	protected CTBoolean delete;
	@XmlElement(required = true)
	protected CTAxPos axPos;
	protected CTChartLines majorGridlines;
	protected CTChartLines minorGridlines;
	// Nothing here copies nested objects, so each getter hands back the same instance its setter
	// stored.
	protected CTTitle title;
	protected CTNumFmt numFmt;
	protected CTTickMark majorTickMark;
	protected CTTickMark minorTickMark;
	protected CTTickLblPos tickLblPos;
	protected CTShapeProperties spPr;
	protected CTTextBody txPr;
	// crossAx uses the same CTUnsignedInt type as axId, so it is stored as a plain value, not as a
	// link to another CTSerAx object.
	@XmlElement(required = true)
	protected CTUnsignedInt crossAx;
	// crosses and crossesAt are separate fields, and neither setter clears the other, so both may
	// be set at once.
	protected CTCrosses crosses;
	protected CTDouble crossesAt;
	// tickLblSkip and tickMarkSkip share the CTSkip type, whose val is a primitive long that reads
	// as 0 when never set.
	protected CTSkip tickLblSkip;
	protected CTSkip tickMarkSkip;
	protected CTExtensionList extLst;

	public CTUnsignedInt getAxId() {
		return axId;
	}

	public void setAxId(CTUnsignedInt value) {
		this.axId = value;
	}

	public CTScaling getScaling() {
		return scaling;
	}

	public void setScaling(CTScaling value) {
		this.scaling = value;
	}

	public CTBoolean getDelete() {
		return delete;
	}

	public void setDelete(CTBoolean value) {
		this.delete = value;
	}

	public CTAxPos getAxPos() {
		return axPos;
	}

	public void setAxPos(CTAxPos value) {
		this.axPos = value;
	}

	public CTChartLines getMajorGridlines() {
		return majorGridlines;
	}

	public void setMajorGridlines(CTChartLines value) {
		this.majorGridlines = value;
	}

	public CTChartLines getMinorGridlines() {
		return minorGridlines;
	}

	public void setMinorGridlines(CTChartLines value) {
		this.minorGridlines = value;
	}

	public CTTitle getTitle() {
		return title;
	}

	public void setTitle(CTTitle value) {
		this.title = value;
	}

	public CTNumFmt getNumFmt() {
		return numFmt;
	}

	public void setNumFmt(CTNumFmt value) {
		this.numFmt = value;
	}

	public CTTickMark getMajorTickMark() {
		return majorTickMark;
	}

	public void setMajorTickMark(CTTickMark value) {
		this.majorTickMark = value;
	}

	public CTTickMark getMinorTickMark() {
		return minorTickMark;
	}

	public void setMinorTickMark(CTTickMark value) {
		this.minorTickMark = value;
	}

	public CTTickLblPos getTickLblPos() {
		return tickLblPos;
	}

	public void setTickLblPos(CTTickLblPos value) {
		this.tickLblPos = value;
	}

	public CTShapeProperties getSpPr() {
		return spPr;
	}

	public void setSpPr(CTShapeProperties value) {
		this.spPr = value;
	}

	public CTTextBody getTxPr() {
		return txPr;
	}

	public void setTxPr(CTTextBody value) {
		this.txPr = value;
	}

	public CTUnsignedInt getCrossAx() {
		return crossAx;
	}

	public void setCrossAx(CTUnsignedInt value) {
		this.crossAx = value;
	}

	public CTCrosses getCrosses() {
		return crosses;
	}

	public void setCrosses(CTCrosses value) {
		this.crosses = value;
	}

	public CTDouble getCrossesAt() {
		return crossesAt;
	}

	public void setCrossesAt(CTDouble value) {
		this.crossesAt = value;
	}

	public CTSkip getTickLblSkip() {
		return tickLblSkip;
	}

	public void setTickLblSkip(CTSkip value) {
		this.tickLblSkip = value;
	}

	public CTSkip getTickMarkSkip() {
		return tickMarkSkip;
	}

	public void setTickMarkSkip(CTSkip value) {
		this.tickMarkSkip = value;
	}

	public CTExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
