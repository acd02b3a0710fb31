package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field-bound JAXB type; the getters and setters play no part in serialization.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TextParagraphProperties", propOrder = { "lnSpc", "spcBef",
		"spcAft", "buClrTx", "buClr", "buSzTx", "buSzPct", "buSzPts",
		"buFontTx", "buFont", "buNone", "buAutoNum", "buChar", "buBlip",
		"tabLst", "defRPr", "extLst" })
public class CTTextParagraphProperties {

	protected CTTextSpacing lnSpc;
	protected CTTextSpacing spcBef;
	protected CTTextSpacing spcAft;
	// buClrTx and buClr are independent fields, and the same holds for each of the size, font and
	// bullet-type groups below; this class does not keep them exclusive.
	protected CTTextBulletColorFollowText buClrTx;
	protected CTColor buClr;
	protected CTTextBulletSizeFollowText buSzTx;
	protected CTTextBulletSizePercent buSzPct;
	protected CTTextBulletSizePoint buSzPts;
	protected CTTextBulletTypefaceFollowText buFontTx;
	protected CTTextFont buFont;
	// An empty marker type; a non-null value is the only signal it carries.
	protected CTTextNoBullet buNone;
	protected CTTextAutonumberBullet buAutoNum;
	protected CTTextCharBullet buChar;
	protected CTTextBlipBullet buBlip;
	protected CTTextTabStopList tabLst;
	// Default run properties for the paragraph, using the same type as a run's own rPr.
	protected CTTextCharacterProperties defRPr;
	protected CTOfficeArtExtensionList extLst;
	// Numeric attributes are wrappers, so null means absent and no default is filled in, unlike
	// the defaulting getters in CTTextCharacterProperties.
	@XmlAttribute(name = "marL")
	protected Integer marL;
	@XmlAttribute(name = "marR")
	protected Integer marR;
	// lvl is stored as read, with no range check.
	@XmlAttribute(name = "lvl")
	protected Integer lvl;
	@XmlAttribute(name = "indent")
	protected Integer indent;
	@XmlAttribute(name = "algn")
	protected STTextAlignType algn;
	// defTabSz is kept as a raw string.
	@XmlAttribute(name = "defTabSz")
	protected String defTabSz;
	@XmlAttribute(name = "rtl")
	protected Boolean rtl;
	@XmlAttribute(name = "eaLnBrk")
	protected Boolean eaLnBrk;
	@XmlAttribute(name = "fontAlgn")
	protected STTextFontAlignType fontAlgn;
	@XmlAttribute(name = "latinLnBrk")
	protected Boolean latinLnBrk;
	@XmlAttribute(name = "hangingPunct")
	protected Boolean hangingPunct;

	/**
	 * Gets the value of the lnSpc property.
	 * 
	 * @return possible object is {@link CTTextSpacing }
	 * 
	 */
	public CTTextSpacing getLnSpc() {
		return lnSpc;
	}

	/**
	 * Sets the value of the lnSpc property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextSpacing }
	 * 
	 */
	public void setLnSpc(CTTextSpacing value) {
		this.lnSpc = value;
	}

	/**
	 * Gets the value of the spcBef property.
	 * 
	 * @return possible object is {@link CTTextSpacing }
	 * 
	 */
	public CTTextSpacing getSpcBef() {
		return spcBef;
	}

	/**
	 * Sets the value of the spcBef property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextSpacing }
	 * 
	 */
	public void setSpcBef(CTTextSpacing value) {
		this.spcBef = value;
	}

	/**
	 * Gets the value of the spcAft property.
	 * 
	 * @return possible object is {@link CTTextSpacing }
	 * 
	 */
	public CTTextSpacing getSpcAft() {
		return spcAft;
	}

	/**
	 * Sets the value of the spcAft property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextSpacing }
	 * 
	 */
	public void setSpcAft(CTTextSpacing value) {
		this.spcAft = value;
	}

	/**
	 * Gets the value of the buClrTx property.
	 * 
	 * @return possible object is {@link CTTextBulletColorFollowText }
	 * 
	 */
	public CTTextBulletColorFollowText getBuClrTx() {
		return buClrTx;
	}

	/**
	 * Sets the value of the buClrTx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBulletColorFollowText }
	 * 
	 */
	public void setBuClrTx(CTTextBulletColorFollowText value) {
		this.buClrTx = value;
	}

	/**
	 * Gets the value of the buClr property.
	 * 
	 * @return possible object is {@link CTColor }
	 * 
	 */
	public CTColor getBuClr() {
		return buClr;
	}

	/**
	 * Sets the value of the buClr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTColor }
	 * 
	 */
	public void setBuClr(CTColor value) {
		this.buClr = value;
	}

	/**
	 * Gets the value of the buSzTx property.
	 * 
	 * @return possible object is {@link CTTextBulletSizeFollowText }
	 * 
	 */
	public CTTextBulletSizeFollowText getBuSzTx() {
		return buSzTx;
	}

	/**
	 * Sets the value of the buSzTx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBulletSizeFollowText }
	 * 
	 */
	public void setBuSzTx(CTTextBulletSizeFollowText value) {
		this.buSzTx = value;
	}

	/**
	 * Gets the value of the buSzPct property.
	 * 
	 * @return possible object is {@link CTTextBulletSizePercent }
	 * 
	 */
	public CTTextBulletSizePercent getBuSzPct() {
		return buSzPct;
	}

	/**
	 * Sets the value of the buSzPct property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBulletSizePercent }
	 * 
	 */
	public void setBuSzPct(CTTextBulletSizePercent value) {
		this.buSzPct = value;
	}

	/**
	 * Gets the value of the buSzPts property.
	 * 
	 * @return possible object is {@link CTTextBulletSizePoint }
	 * 
	 */
	public CTTextBulletSizePoint getBuSzPts() {
		return buSzPts;
	}

	/**
	 * Sets the value of the buSzPts property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBulletSizePoint }
	 * 
	 */
	public void setBuSzPts(CTTextBulletSizePoint value) {
		this.buSzPts = value;
	}

	/**
	 * Gets the value of the buFontTx property.
	 * 
	 * @return possible object is {@link CTTextBulletTypefaceFollowText }
	 * 
	 */
	public CTTextBulletTypefaceFollowText getBuFontTx() {
		return buFontTx;
	}

	/**
	 * Sets the value of the buFontTx property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBulletTypefaceFollowText }
	 * 
	 */
	public void setBuFontTx(CTTextBulletTypefaceFollowText value) {
		this.buFontTx = value;
	}

	/**
	 * Gets the value of the buFont property.
	 * 
	 * @return possible object is {@link CTTextFont }
	 * 
	 */
	public CTTextFont getBuFont() {
		return buFont;
	}

	/**
	 * Sets the value of the buFont property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextFont }
	 * 
	 */
	public void setBuFont(CTTextFont value) {
		this.buFont = value;
	}

	/**
	 * Gets the value of the buNone property.
	 * 
	 * @return possible object is {@link CTTextNoBullet }
	 * 
	 */
	public CTTextNoBullet getBuNone() {
		return buNone;
	}

	/**
	 * Sets the value of the buNone property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextNoBullet }
	 * 
	 */
	public void setBuNone(CTTextNoBullet value) {
		this.buNone = value;
	}

	/**
	 * Gets the value of the buAutoNum property.
	 * 
	 * @return possible object is {@link CTTextAutonumberBullet }
	 * 
	 */
	public CTTextAutonumberBullet getBuAutoNum() {
		return buAutoNum;
	}

	/**
	 * Sets the value of the buAutoNum property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextAutonumberBullet }
	 * 
	 */
	public void setBuAutoNum(CTTextAutonumberBullet value) {
		this.buAutoNum = value;
	}

	/**
	 * Gets the value of the buChar property.
	 * 
	 * @return possible object is {@link CTTextCharBullet }
	 * 
	 */
	public CTTextCharBullet getBuChar() {
		return buChar;
	}

	/**
	 * Sets the value of the buChar property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextCharBullet }
	 * 
	 */
	public void setBuChar(CTTextCharBullet value) {
		this.buChar = value;
	}

	/**
	 * Gets the value of the buBlip property.
	 * 
	 * @return possible object is {@link CTTextBlipBullet }
	 * 
	 */
	public CTTextBlipBullet getBuBlip() {
		return buBlip;
	}

	/**
	 * Sets the value of the buBlip property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextBlipBullet }
	 * 
	 */
	public void setBuBlip(CTTextBlipBullet value) {
		this.buBlip = value;
	}

	/**
	 * Gets the value of the tabLst property.
	 * 
	 * @return possible object is {@link CTTextTabStopList }
	 * 
	 */
	public CTTextTabStopList getTabLst() {
		return tabLst;
	}

	/**
	 * Sets the value of the tabLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextTabStopList }
	 * 
	 */
	public void setTabLst(CTTextTabStopList value) {
		this.tabLst = value;
	}

	/**
	 * Gets the value of the defRPr property.
	 * 
	 * @return possible object is {@link CTTextCharacterProperties }
	 * 
	 */
	public CTTextCharacterProperties getDefRPr() {
		return defRPr;
	}

	/**
	 * Sets the value of the defRPr property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTextCharacterProperties }
	 * 
	 */
	public void setDefRPr(CTTextCharacterProperties value) {
		this.defRPr = value;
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
	 * Gets the value of the marL property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMarL() {
		return marL;
	}

	/**
	 * Sets the value of the marL property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMarL(Integer value) {
		this.marL = value;
	}

	/**
	 * Gets the value of the marR property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMarR() {
		return marR;
	}

	/**
	 * Sets the value of the marR property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMarR(Integer value) {
		this.marR = value;
	}

	/**
	 * Gets the value of the lvl property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getLvl() {
		return lvl;
	}

	/**
	 * Sets the value of the lvl property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setLvl(Integer value) {
		this.lvl = value;
	}

	/**
	 * Gets the value of the indent property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getIndent() {
		return indent;
	}

	/**
	 * Sets the value of the indent property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setIndent(Integer value) {
		this.indent = value;
	}

	/**
	 * Gets the value of the algn property.
	 * 
	 * @return possible object is {@link STTextAlignType }
	 * 
	 */
	public STTextAlignType getAlgn() {
		return algn;
	}

	/**
	 * Sets the value of the algn property.
	 * 
	 * @param value
	 *            allowed object is {@link STTextAlignType }
	 * 
	 */
	public void setAlgn(STTextAlignType value) {
		this.algn = value;
	}

	/**
	 * Gets the value of the defTabSz property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDefTabSz() {
		return defTabSz;
	}

	/**
	 * Sets the value of the defTabSz property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDefTabSz(String value) {
		this.defTabSz = value;
	}

	/**
	 * Gets the value of the rtl property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isRtl() {
		return rtl;
	}

	/**
	 * Sets the value of the rtl property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRtl(Boolean value) {
		this.rtl = value;
	}

	/**
	 * Gets the value of the eaLnBrk property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isEaLnBrk() {
		return eaLnBrk;
	}

	/**
	 * Sets the value of the eaLnBrk property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEaLnBrk(Boolean value) {
		this.eaLnBrk = value;
	}

	/**
	 * Gets the value of the fontAlgn property.
	 * 
	 * @return possible object is {@link STTextFontAlignType }
	 * 
	 */
	public STTextFontAlignType getFontAlgn() {
		return fontAlgn;
	}

	/**
	 * Sets the value of the fontAlgn property.
	 * 
	 * @param value
	 *            allowed object is {@link STTextFontAlignType }
	 * 
	 */
	public void setFontAlgn(STTextFontAlignType value) {
		this.fontAlgn = value;
	}

	/**
	 * Gets the value of the latinLnBrk property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isLatinLnBrk() {
		return latinLnBrk;
	}

	/**
	 * Sets the value of the latinLnBrk property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setLatinLnBrk(Boolean value) {
		this.latinLnBrk = value;
	}

	/**
	 * Gets the value of the hangingPunct property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isHangingPunct() {
		return hangingPunct;
	}

	/**
	 * Sets the value of the hangingPunct property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setHangingPunct(Boolean value) {
		this.hangingPunct = value;
	}
}
