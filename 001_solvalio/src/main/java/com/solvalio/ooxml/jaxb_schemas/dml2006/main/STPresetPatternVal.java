/*
 * Binds the string tokens of the ST_PresetPatternVal schema type to Java constants so JAXB can
 * read and write pattern attribute values. Each constant stores its token in a final field. JAXB
 * converts through the @XmlEnumValue annotations, while value() and fromValue() give hand-written
 * code the same mapping in both directions. An unknown token reaches fromValue() only as an
 * IllegalArgumentException, and it is never silently mapped.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The XmlType name links this enum to the schema simple type, so JAXB picks it for attributes
 * declared with that type.
 */
@XmlType(name = "ST_PresetPatternVal")
@XmlEnum
public enum STPresetPatternVal {

	/**
	 * Keep each annotation string equal to its constructor argument: JAXB uses the annotation, but
	 * value() and fromValue() use the field, so a mismatch would make the two conversions
	 * disagree.
	 */
	@XmlEnumValue("pct5")
	PCT_5("pct5"),
	@XmlEnumValue("pct10")
	PCT_10("pct10"),
	@XmlEnumValue("pct20")
	PCT_20("pct20"),
	@XmlEnumValue("pct25")
	PCT_25("pct25"),
	@XmlEnumValue("pct30")
	PCT_30("pct30"),
	@XmlEnumValue("pct40")
	PCT_40("pct40"),
	@XmlEnumValue("pct50")
	PCT_50("pct50"),
	@XmlEnumValue("pct60")
	PCT_60("pct60"),
	@XmlEnumValue("pct70")
	PCT_70("pct70"),
	@XmlEnumValue("pct75")
	PCT_75("pct75"),
	@XmlEnumValue("pct80")
	PCT_80("pct80"),
	@XmlEnumValue("pct90")
	PCT_90("pct90"),
	@XmlEnumValue("horz")
	HORZ("horz"),
	@XmlEnumValue("vert")
	VERT("vert"),
	@XmlEnumValue("ltHorz")
	LT_HORZ("ltHorz"),
	@XmlEnumValue("ltVert")
	LT_VERT("ltVert"),
	@XmlEnumValue("dkHorz")
	DK_HORZ("dkHorz"),
	@XmlEnumValue("dkVert")
	DK_VERT("dkVert"),
	@XmlEnumValue("narHorz")
	NAR_HORZ("narHorz"),
	@XmlEnumValue("narVert")
	NAR_VERT("narVert"),
	@XmlEnumValue("dashHorz")
	DASH_HORZ("dashHorz"),
	@XmlEnumValue("dashVert")
	DASH_VERT("dashVert"),
	@XmlEnumValue("cross")
	CROSS("cross"),
	@XmlEnumValue("dnDiag")
	DN_DIAG("dnDiag"),
	@XmlEnumValue("upDiag")
	UP_DIAG("upDiag"),
	@XmlEnumValue("ltDnDiag")
	LT_DN_DIAG("ltDnDiag"),
	@XmlEnumValue("ltUpDiag")
	LT_UP_DIAG("ltUpDiag"),
	@XmlEnumValue("dkDnDiag")
	DK_DN_DIAG("dkDnDiag"),
	@XmlEnumValue("dkUpDiag")
	DK_UP_DIAG("dkUpDiag"),
	@XmlEnumValue("wdDnDiag")
	WD_DN_DIAG("wdDnDiag"),
	@XmlEnumValue("wdUpDiag")
	WD_UP_DIAG("wdUpDiag"),
	@XmlEnumValue("dashDnDiag")
	DASH_DN_DIAG("dashDnDiag"),
	@XmlEnumValue("dashUpDiag")
	DASH_UP_DIAG("dashUpDiag"),
	@XmlEnumValue("diagCross")
	DIAG_CROSS("diagCross"),
	@XmlEnumValue("smCheck")
	SM_CHECK("smCheck"),
	@XmlEnumValue("lgCheck")
	LG_CHECK("lgCheck"),
	@XmlEnumValue("smGrid")
	SM_GRID("smGrid"),
	@XmlEnumValue("lgGrid")
	LG_GRID("lgGrid"),
	@XmlEnumValue("dotGrid")
	DOT_GRID("dotGrid"),
	@XmlEnumValue("smConfetti")
	SM_CONFETTI("smConfetti"),
	@XmlEnumValue("lgConfetti")
	LG_CONFETTI("lgConfetti"),
	@XmlEnumValue("horzBrick")
	HORZ_BRICK("horzBrick"),
	@XmlEnumValue("diagBrick")
	DIAG_BRICK("diagBrick"),
	@XmlEnumValue("solidDmnd")
	SOLID_DMND("solidDmnd"),
	@XmlEnumValue("openDmnd")
	OPEN_DMND("openDmnd"),
	@XmlEnumValue("dotDmnd")
	DOT_DMND("dotDmnd"),
	@XmlEnumValue("plaid")
	PLAID("plaid"),
	@XmlEnumValue("sphere")
	SPHERE("sphere"),
	@XmlEnumValue("weave")
	WEAVE("weave"),
	@XmlEnumValue("divot")
	DIVOT("divot"),
	@XmlEnumValue("shingle")
	SHINGLE("shingle"),
	@XmlEnumValue("wave")
	WAVE("wave"),
	@XmlEnumValue("trellis")
	TRELLIS("trellis"),
	@XmlEnumValue("zigZag")
	ZIG_ZAG("zigZag");
	/**
	 * Holds the exact, case-sensitive XML token; it is set once per constant and never changes.
	 */
	private final String value;

	STPresetPatternVal(String v) {
		value = v;
	}

	/**
	 * Returns the token used in XML, e.g. PCT_5.value() gives "pct5" and ZIG_ZAG.value() gives
	 * "zigZag".
	 */
	public String value() {
		return value;
	}

	/**
	 * Scans values() in order and compares with String.equals, so matching is exact and
	 * case-sensitive: "ltHorz" returns LT_HORZ, but "LtHorz" matches nothing. A null v makes every
	 * equals call false, so null also ends in the exception.
	 */
	public static STPresetPatternVal fromValue(String v) {
		for (STPresetPatternVal c : STPresetPatternVal.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// The exception message is the rejected input itself, so callers can report which token
		// failed.
		throw new IllegalArgumentException(v);
	}

}
