package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound by field access, so JAXB reads and writes the fields directly and the getters and setters
 * below are never invoked during marshalling or unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextCharacterProperties", propOrder = { "ln", "noFill",
		"solidFill", "gradFill", "blipFill", "pattFill", "grpFill",
		"effectLst", "effectDag", "highlight", "uLnTx", "uLn", "uFillTx",
		"uFill", "latin", "ea", "cs", "sym", "hlinkClick", "hlinkMouseOver",
		"rtl", "extLst" })
public class CTTextCharacterProperties {

	// Fields without an annotation are mapped as child elements named after the field, so renaming
	// a field changes the XML element name.
	protected CTLineProperties ln;
	protected CTNoFillProperties noFill;
	// noFill, solidFill, gradFill, blipFill, pattFill and grpFill are separate fields, and nothing
	// in this class stops more than one from being set at once.
	protected CTSolidColorFillProperties solidFill;
	protected CTGradientFillProperties gradFill;
	protected CTBlipFillProperties blipFill;
	protected CTPatternFillProperties pattFill;
	protected CTGroupFillProperties grpFill;
	protected CTEffectList effectLst;
	protected CTEffectContainer effectDag;
	protected CTColor highlight;
	// uLnTx and uLn are separate fields, as are uFillTx and uFill; this class does not keep them
	// exclusive either.
	protected CTTextUnderlineLineFollowText uLnTx;
	protected CTLineProperties uLn;
	protected CTTextUnderlineFillFollowText uFillTx;
	protected CTTextUnderlineFillGroupWrapper uFill;
	protected CTTextFont latin;
	protected CTTextFont ea;
	protected CTTextFont cs;
	protected CTTextFont sym;
	protected CTHyperlink hlinkClick;
	protected CTHyperlink hlinkMouseOver;
	protected CTBoolean rtl;
	protected CTOfficeArtExtensionList extLst;
	// Attribute fields use wrapper types so an absent attribute stays null and is left out on
	// output, rather than being written as false or zero.
	@XmlAttribute(name = "kumimoji")
	protected Boolean kumimoji;
	@XmlAttribute(name = "lang")
	protected String lang;
	@XmlAttribute(name = "altLang")
	protected String altLang;
	@XmlAttribute(name = "sz")
	protected Integer sz;
	@XmlAttribute(name = "b")
	protected Boolean b;
	@XmlAttribute(name = "i")
	protected Boolean i;
	@XmlAttribute(name = "u")
	protected STTextUnderlineType u;
	@XmlAttribute(name = "strike")
	protected STTextStrikeType strike;
	@XmlAttribute(name = "kern")
	protected Integer kern;
	@XmlAttribute(name = "cap")
	protected STTextCapsType cap;
	// spc and baseline are kept as raw strings, so no parsing or validation happens on read or
	// write.
	@XmlAttribute(name = "spc")
	protected String spc;
	@XmlAttribute(name = "normalizeH")
	protected Boolean normalizeH;
	@XmlAttribute(name = "baseline")
	protected String baseline;
	@XmlAttribute(name = "noProof")
	protected Boolean noProof;
	@XmlAttribute(name = "dirty")
	protected Boolean dirty;
	@XmlAttribute(name = "err")
	protected Boolean err;
	@XmlAttribute(name = "smtClean")
	protected Boolean smtClean;
	@XmlAttribute(name = "smtId")
	@XmlSchemaType(name = "unsignedInt")
	protected Long smtId;
	@XmlAttribute(name = "bmk")
	protected String bmk;

	/**
	 * Gets the value of the ln property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getLn() {
		return ln;
	}

	/**
	 * Sets the value of the ln property.
	 * 
	 * @param value
	 *            allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setLn(CTLineProperties value) {
		this.ln = value;
	}

	/**
	 * Gets the value of the noFill property.
	 * 
	 * @return possible object is {@link CTNoFillProperties }
	 * 
	 */
	public CTNoFillProperties getNoFill() {
		return noFill;
	}

	/**
	 * Sets the value of the noFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTNoFillProperties }
	 * 
	 */
	public void setNoFill(CTNoFillProperties value) {
		this.noFill = value;
	}

	/**
	 * Gets the value of the solidFill property.
	 * 
	 * @return possible object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public CTSolidColorFillProperties getSolidFill() {
		return solidFill;
	}

	/**
	 * Sets the value of the solidFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTSolidColorFillProperties }
	 * 
	 */
	public void setSolidFill(CTSolidColorFillProperties value) {
		this.solidFill = value;
	}

	/**
	 * Gets the value of the gradFill property.
	 * 
	 * @return possible object is {@link CTGradientFillProperties }
	 * 
	 */
	public CTGradientFillProperties getGradFill() {
		return gradFill;
	}

	/**
	 * Sets the value of the gradFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTGradientFillProperties }
	 * 
	 */
	public void setGradFill(CTGradientFillProperties value) {
		this.gradFill = value;
	}

	/**
	 * Gets the value of the blipFill property.
	 * 
	 * @return possible object is {@link CTBlipFillProperties }
	 * 
	 */
	public CTBlipFillProperties getBlipFill() {
		return blipFill;
	}

	/**
	 * Sets the value of the blipFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBlipFillProperties }
	 * 
	 */
	public void setBlipFill(CTBlipFillProperties value) {
		this.blipFill = value;
	}

	/**
	 * Gets the value of the pattFill property.
	 * 
	 * @return possible object is {@link CTPatternFillProperties }
	 * 
	 */
	public CTPatternFillProperties getPattFill() {
		return pattFill;
	}

	/**
	 * Sets the value of the pattFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTPatternFillProperties }
	 * 
	 */
	public void setPattFill(CTPatternFillProperties value) {
		this.pattFill = value;
	}

	/**
	 * Gets the value of the grpFill property.
	 * 
	 * @return possible object is {@link CTGroupFillProperties }
	 * 
	 */
	public CTGroupFillProperties getGrpFill() {
		return grpFill;
	}

	/**
	 * Sets the value of the grpFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTGroupFillProperties }
	 * 
	 */
	public void setGrpFill(CTGroupFillProperties value) {
		this.grpFill = value;
	}

	/**
	 * Gets the value of the effectLst property.
	 * 
	 * @return possible object is {@link CTEffectList }
	 * 
	 */
	public CTEffectList getEffectLst() {
		return effectLst;
	}

	/**
	 * Sets the value of the effectLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTEffectList }
	 * 
	 */
	public void setEffectLst(CTEffectList value) {
		this.effectLst = value;
	}

	/**
	 * Gets the value of the effectDag property.
	 * 
	 * @return possible object is {@link CTEffectContainer }
	 * 
	 */
	public CTEffectContainer getEffectDag() {
		return effectDag;
	}

	/**
	 * Sets the value of the effectDag property.
	 * 
	 * @param value
	 *            allowed object is {@link CTEffectContainer }
	 * 
	 */
	public void setEffectDag(CTEffectContainer value) {
		this.effectDag = value;
	}

	/**
	 * Gets the value of the highlight property.
	 * 
	 * @return possible object is {@link CTColor }
	 * 
	 */
	public CTColor getHighlight() {
		return highlight;
	}

	/**
	 * Sets the value of the highlight property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColor }
	 * 
	 */
	public void setHighlight(CTColor value) {
		this.highlight = value;
	}

	/**
	 * Gets the value of the uLnTx property.
	 * 
	 * @return possible object is {@link CTTextUnderlineLineFollowText }
	 * 
	 */
	public CTTextUnderlineLineFollowText getULnTx() {
		return uLnTx;
	}

	/**
	 * Sets the value of the uLnTx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextUnderlineLineFollowText }
	 * 
	 */
	public void setULnTx(CTTextUnderlineLineFollowText value) {
		this.uLnTx = value;
	}

	/**
	 * Gets the value of the uLn property.
	 * 
	 * @return possible object is {@link CTLineProperties }
	 * 
	 */
	public CTLineProperties getULn() {
		return uLn;
	}

	/**
	 * Sets the value of the uLn property.
	 * 
	 * @param value
	 *            allowed object is {@link CTLineProperties }
	 * 
	 */
	public void setULn(CTLineProperties value) {
		this.uLn = value;
	}

	/**
	 * Gets the value of the uFillTx property.
	 * 
	 * @return possible object is {@link CTTextUnderlineFillFollowText }
	 * 
	 */
	public CTTextUnderlineFillFollowText getUFillTx() {
		return uFillTx;
	}

	/**
	 * Sets the value of the uFillTx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextUnderlineFillFollowText }
	 * 
	 */
	public void setUFillTx(CTTextUnderlineFillFollowText value) {
		this.uFillTx = value;
	}

	/**
	 * Gets the value of the uFill property.
	 * 
	 * @return possible object is {@link CTTextUnderlineFillGroupWrapper }
	 * 
	 */
	public CTTextUnderlineFillGroupWrapper getUFill() {
		return uFill;
	}

	/**
	 * Sets the value of the uFill property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextUnderlineFillGroupWrapper }
	 * 
	 */
	public void setUFill(CTTextUnderlineFillGroupWrapper value) {
		this.uFill = value;
	}

	/**
	 * Gets the value of the latin property.
	 * 
	 * @return possible object is {@link CTTextFont }
	 * 
	 */
	public CTTextFont getLatin() {
		return latin;
	}

	/**
	 * Sets the value of the latin property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextFont }
	 * 
	 */
	public void setLatin(CTTextFont value) {
		this.latin = value;
	}

	/**
	 * Gets the value of the ea property.
	 * 
	 * @return possible object is {@link CTTextFont }
	 * 
	 */
	public CTTextFont getEa() {
		return ea;
	}

	/**
	 * Sets the value of the ea property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextFont }
	 * 
	 */
	public void setEa(CTTextFont value) {
		this.ea = value;
	}

	/**
	 * Gets the value of the cs property.
	 * 
	 * @return possible object is {@link CTTextFont }
	 * 
	 */
	public CTTextFont getCs() {
		return cs;
	}

	/**
	 * Sets the value of the cs property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextFont }
	 * 
	 */
	public void setCs(CTTextFont value) {
		this.cs = value;
	}

	/**
	 * Gets the value of the sym property.
	 * 
	 * @return possible object is {@link CTTextFont }
	 * 
	 */
	public CTTextFont getSym() {
		return sym;
	}

	/**
	 * Sets the value of the sym property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextFont }
	 * 
	 */
	public void setSym(CTTextFont value) {
		this.sym = value;
	}

	/**
	 * Gets the value of the hlinkClick property.
	 * 
	 * @return possible object is {@link CTHyperlink }
	 * 
	 */
	public CTHyperlink getHlinkClick() {
		return hlinkClick;
	}

	/**
	 * Sets the value of the hlinkClick property.
	 * 
	 * @param value
	 *            allowed object is {@link CTHyperlink }
	 * 
	 */
	public void setHlinkClick(CTHyperlink value) {
		this.hlinkClick = value;
	}

	/**
	 * Gets the value of the hlinkMouseOver property.
	 * 
	 * @return possible object is {@link CTHyperlink }
	 * 
	 */
	public CTHyperlink getHlinkMouseOver() {
		return hlinkMouseOver;
	}

	/**
	 * Sets the value of the hlinkMouseOver property.
	 * 
	 * @param value
	 *            allowed object is {@link CTHyperlink }
	 * 
	 */
	public void setHlinkMouseOver(CTHyperlink value) {
		this.hlinkMouseOver = value;
	}

	/**
	 * Gets the value of the rtl property.
	 * 
	 * @return possible object is {@link CTBoolean }
	 * 
	 */
	public CTBoolean getRtl() {
		return rtl;
	}

	/**
	 * Sets the value of the rtl property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBoolean }
	 * 
	 */
	public void setRtl(CTBoolean value) {
		this.rtl = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public CTOfficeArtExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the kumimoji property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isKumimoji() {
		return kumimoji;
	}

	/**
	 * Sets the value of the kumimoji property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setKumimoji(Boolean value) {
		this.kumimoji = value;
	}

	/**
	 * Gets the value of the lang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLang() {
		return lang;
	}

	/**
	 * Sets the value of the lang property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLang(String value) {
		this.lang = value;
	}

	/**
	 * Gets the value of the altLang property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAltLang() {
		return altLang;
	}

	/**
	 * Sets the value of the altLang property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAltLang(String value) {
		this.altLang = value;
	}

	/**
	 * Gets the value of the sz property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSz() {
		return sz;
	}

	/**
	 * Sets the value of the sz property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSz(Integer value) {
		this.sz = value;
	}

	/**
	 * Gets the value of the b property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isB() {
		return b;
	}

	/**
	 * Sets the value of the b property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setB(Boolean value) {
		this.b = value;
	}

	/**
	 * Gets the value of the i property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isI() {
		return i;
	}

	/**
	 * Sets the value of the i property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setI(Boolean value) {
		this.i = value;
	}

	/**
	 * Gets the value of the u property.
	 * 
	 * @return possible object is {@link STTextUnderlineType }
	 * 
	 */
	public STTextUnderlineType getU() {
		return u;
	}

	/**
	 * Sets the value of the u property.
	 * 
	 * @param value
	 *            allowed object is {@link STTextUnderlineType }
	 * 
	 */
	public void setU(STTextUnderlineType value) {
		this.u = value;
	}

	/**
	 * Gets the value of the strike property.
	 * 
	 * @return possible object is {@link STTextStrikeType }
	 * 
	 */
	public STTextStrikeType getStrike() {
		return strike;
	}

	/**
	 * Sets the value of the strike property.
	 * 
	 * @param value
	 *            allowed object is {@link STTextStrikeType }
	 * 
	 */
	public void setStrike(STTextStrikeType value) {
		this.strike = value;
	}

	/**
	 * Gets the value of the kern property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getKern() {
		return kern;
	}

	/**
	 * Sets the value of the kern property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setKern(Integer value) {
		this.kern = value;
	}

	/**
	 * Gets the value of the cap property.
	 * 
	 * @return possible object is {@link STTextCapsType }
	 * 
	 */
	public STTextCapsType getCap() {
		return cap;
	}

	/**
	 * Sets the value of the cap property.
	 * 
	 * @param value
	 *            allowed object is {@link STTextCapsType }
	 * 
	 */
	public void setCap(STTextCapsType value) {
		this.cap = value;
	}

	/**
	 * Gets the value of the spc property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSpc() {
		return spc;
	}

	/**
	 * Sets the value of the spc property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSpc(String value) {
		this.spc = value;
	}

	/**
	 * Gets the value of the normalizeH property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNormalizeH() {
		return normalizeH;
	}

	/**
	 * Sets the value of the normalizeH property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNormalizeH(Boolean value) {
		this.normalizeH = value;
	}

	/**
	 * Gets the value of the baseline property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBaseline() {
		return baseline;
	}

	/**
	 * Sets the value of the baseline property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBaseline(String value) {
		this.baseline = value;
	}

	/**
	 * Gets the value of the noProof property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNoProof() {
		return noProof;
	}

	/**
	 * Sets the value of the noProof property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNoProof(Boolean value) {
		this.noProof = value;
	}

	/**
	 * Gets the value of the dirty property.
	 * 
	 * @return possible object is {@link Boolean }
	 */
	public boolean isDirty() {
		if (dirty == null)
			return true;
		else
			return dirty;
	}

	/**
	 * Sets the value of the dirty property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDirty(Boolean value) {
		this.dirty = value;
	}

	/**
	 * Gets the value of the err property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isErr() {
		if (err == null)
			return false;
		else
			return err;
	}

	/**
	 * Sets the value of the err property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setErr(Boolean value) {
		this.err = value;
	}

	/**
	 * Gets the value of the smtClean property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isSmtClean() {
		if (smtClean == null)
			return true;
		else
			return smtClean;
	}

	/**
	 * Sets the value of the smtClean property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSmtClean(Boolean value) {
		this.smtClean = value;
	}

	/**
	 * Gets the value of the smtId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getSmtId() {
		if (smtId == null)
			return 0;
		else
			return smtId;
	}

	/**
	 * Sets the value of the smtId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setSmtId(Long value) {
		this.smtId = value;
	}

	/**
	 * Gets the value of the bmk property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBmk() {
		return bmk;
	}

	/**
	 * Sets the value of the bmk property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBmk(String value) {
		this.bmk = value;
	}

}
