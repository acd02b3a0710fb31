/*
 * JAXB binding for CT_LineProperties, which describes a line through twelve optional child
 * elements and four optional attributes. JAXB reads and writes the fields directly and writes the
 * children in the propOrder list. The output order therefore follows that list, not the order in
 * which setters were called. Fill, dash, join and end settings are held as alternatives of related
 * types, and the accessors neither default nor validate.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_LineProperties", propOrder = { "noFill", "solidFill", "gradFill", "pattFill", "prstDash",
		"custDash", "round", "bevel", "miter", "headEnd", "tailEnd", "extLst" })
public class CTLineProperties {

	// Four fill alternatives. The setters do not clear one another, so a caller switching fills
	// must null the old field itself, or both elements will be written.
	protected CTNoFillProperties noFill;
	protected CTSolidColorFillProperties solidFill;
	protected CTGradientFillProperties gradFill;
	protected CTPatternFillProperties pattFill;
	// Preset dash and custom dash stop list, again held as separate fields.
	protected CTPresetLineDashProperties prstDash;
	protected CTDashStopList custDash;
	// Join style: the empty CTLineJoinRound and CTLineJoinBevel objects mark their choice simply
	// by being non-null, while miter also carries a lim attribute.
	protected CTLineJoinRound round;
	protected CTLineJoinBevel bevel;
	protected CTLineJoinMiterProperties miter;
	// Both ends share the CTLineEndProperties type; headEnd and tailEnd differ only in the element
	// name JAXB writes.
	protected CTLineEndProperties headEnd;
	protected CTLineEndProperties tailEnd;
	protected CTOfficeArtExtensionList extLst;
	// Unlike the defaulting getters in sibling classes, getW returns the raw Integer. An absent
	// width therefore comes back as null, and unboxing it directly would throw a
	// NullPointerException.
	@XmlAttribute(name = "w")
	protected Integer w;
	// Enum-like attributes; null means the attribute is left out of the output.
	@XmlAttribute(name = "cap")
	protected STLineCap cap;
	@XmlAttribute(name = "cmpd")
	protected STCompoundLine cmpd;
	@XmlAttribute(name = "algn")
	protected STPenAlignment algn;

	public CTNoFillProperties getNoFill() {
		return noFill;
	}

	public void setNoFill(CTNoFillProperties value) {
		this.noFill = value;
	}

	public CTSolidColorFillProperties getSolidFill() {
		return solidFill;
	}

	public void setSolidFill(CTSolidColorFillProperties value) {
		this.solidFill = value;
	}

	public CTGradientFillProperties getGradFill() {
		return gradFill;
	}

	public void setGradFill(CTGradientFillProperties value) {
		this.gradFill = value;
	}

	public CTPatternFillProperties getPattFill() {
		return pattFill;
	}

	public void setPattFill(CTPatternFillProperties value) {
		this.pattFill = value;
	}

	public CTPresetLineDashProperties getPrstDash() {
		return prstDash;
	}

	public void setPrstDash(CTPresetLineDashProperties value) {
		this.prstDash = value;
	}

	public CTDashStopList getCustDash() {
		return custDash;
	}

	public void setCustDash(CTDashStopList value) {
		this.custDash = value;
	}

	public CTLineJoinRound getRound() {
		return round;
	}

	public void setRound(CTLineJoinRound value) {
		this.round = value;
	}

	public CTLineJoinBevel getBevel() {
		return bevel;
	}

	public void setBevel(CTLineJoinBevel value) {
		this.bevel = value;
	}

	public CTLineJoinMiterProperties getMiter() {
		return miter;
	}

	public void setMiter(CTLineJoinMiterProperties value) {
		this.miter = value;
	}

	public CTLineEndProperties getHeadEnd() {
		return headEnd;
	}

	public void setHeadEnd(CTLineEndProperties value) {
		this.headEnd = value;
	}

	public CTLineEndProperties getTailEnd() {
		return tailEnd;
	}

	public void setTailEnd(CTLineEndProperties value) {
		this.tailEnd = value;
	}

	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	public Integer getW() {
		return w;
	}

	public void setW(Integer value) {
		this.w = value;
	}

	public STLineCap getCap() {
		return cap;
	}

	public void setCap(STLineCap value) {
		this.cap = value;
	}

	public STCompoundLine getCmpd() {
		return cmpd;
	}

	public void setCmpd(STCompoundLine value) {
		this.cmpd = value;
	}

	public STPenAlignment getAlgn() {
		return algn;
	}

	public void setAlgn(STPenAlignment value) {
		this.algn = value;
	}
}
