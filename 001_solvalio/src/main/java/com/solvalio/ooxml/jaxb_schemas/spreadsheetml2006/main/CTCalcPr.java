package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds each field straight to an XML attribute, so getters and setters are bypassed while
 * marshalling. A null field means the attribute is absent, and the defaulting getters below report
 * a value that is never written back.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CalcPr")
public class CTCalcPr {

	/**
	 * Stored as Long because unsignedInt reaches 4294967295, which overflows a Java int. This
	 * getter has no default, so callers must handle null.
	 */
	@XmlAttribute(name = "calcId")
	@XmlSchemaType(name = "unsignedInt")
	protected Long calcId;
	@XmlAttribute(name = "calcMode")
	protected STCalcMode calcMode;
	@XmlAttribute(name = "fullCalcOnLoad")
	protected Boolean fullCalcOnLoad;
	@XmlAttribute(name = "refMode")
	protected STRefMode refMode;
	@XmlAttribute(name = "iterate")
	protected Boolean iterate;
	@XmlAttribute(name = "iterateCount")
	@XmlSchemaType(name = "unsignedInt")
	protected Long iterateCount;
	@XmlAttribute(name = "iterateDelta")
	protected Double iterateDelta;
	@XmlAttribute(name = "fullPrecision")
	protected Boolean fullPrecision;
	@XmlAttribute(name = "calcCompleted")
	protected Boolean calcCompleted;
	@XmlAttribute(name = "calcOnSave")
	protected Boolean calcOnSave;
	@XmlAttribute(name = "concurrentCalc")
	protected Boolean concurrentCalc;
	@XmlAttribute(name = "concurrentManualCount")
	@XmlSchemaType(name = "unsignedInt")
	protected Long concurrentManualCount;
	@XmlAttribute(name = "forceFullCalc")
	protected Boolean forceFullCalc;

	/**
	 * Gets the value of the calcId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCalcId() {
		return calcId;
	}

	/**
	 * Sets the value of the calcId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setCalcId(Long value) {
		this.calcId = value;
	}

	/**
	 * Gets the value of the calcMode property.
	 * 
	 * @return possible object is {@link STCalcMode }
	 * 
	 */
	public STCalcMode getCalcMode() {
		// An absent attribute reads as AUTO, yet the field stays null. Setting AUTO explicitly
		// would write the attribute out even though the value read back is the same.
		if (calcMode == null) {
			return STCalcMode.AUTO;
		} else {
			return calcMode;
		}
	}

	/**
	 * Sets the value of the calcMode property.
	 * 
	 * @param value
	 *            allowed object is {@link STCalcMode }
	 * 
	 */
	public void setCalcMode(STCalcMode value) {
		this.calcMode = value;
	}

	/**
	 * Gets the value of the fullCalcOnLoad property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isFullCalcOnLoad() {
		// Absent reads as false. Passing null to the setter restores the default and drops the
		// attribute from output.
		if (fullCalcOnLoad == null) {
			return false;
		} else {
			return fullCalcOnLoad;
		}
	}

	/**
	 * Sets the value of the fullCalcOnLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFullCalcOnLoad(Boolean value) {
		this.fullCalcOnLoad = value;
	}

	/**
	 * Gets the value of the refMode property.
	 * 
	 * @return possible object is {@link STRefMode }
	 * 
	 */
	public STRefMode getRefMode() {
		// Absent reads as A_1.
		if (refMode == null) {
			return STRefMode.A_1;
		} else {
			return refMode;
		}
	}

	/**
	 * Sets the value of the refMode property.
	 * 
	 * @param value
	 *            allowed object is {@link STRefMode }
	 * 
	 */
	public void setRefMode(STRefMode value) {
		this.refMode = value;
	}

	/**
	 * Gets the value of the iterate property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isIterate() {
		if (iterate == null) {
			return false;
		} else {
			return iterate;
		}
	}

	/**
	 * Sets the value of the iterate property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIterate(Boolean value) {
		this.iterate = value;
	}

	/**
	 * Gets the value of the iterateCount property.
	 * 
	 */
	public long getIterateCount() {
		// Absent reads as 100 iterations. The primitive return type means a caller cannot tell
		// whether the attribute was absent or set to 100.
		if (iterateCount == null) {
			return 100;
		} else {
			return iterateCount;
		}
	}

	/**
	 * Sets the value of the iterateCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setIterateCount(Long value) {
		this.iterateCount = value;
	}

	/**
	 * Gets the value of the iterateDelta property.
	 * 
	 */
	public double getIterateDelta() {
		// Absent reads as 0.001.
		if (iterateDelta == null) {
			return 0.001D;
		} else {
			return iterateDelta;
		}
	}

	/**
	 * Sets the value of the iterateDelta property.
	 * 
	 * @param value
	 *            allowed object is {@link Double }
	 * 
	 */
	public void setIterateDelta(Double value) {
		this.iterateDelta = value;
	}

	/**
	 * Gets the value of the fullPrecision property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isFullPrecision() {
		// This attribute, calcCompleted, calcOnSave and concurrentCalc all default to true when
		// absent. Only an explicit false changes what callers see.
		if (fullPrecision == null) {
			return true;
		} else {
			return fullPrecision;
		}
	}

	/**
	 * Sets the value of the fullPrecision property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFullPrecision(Boolean value) {
		this.fullPrecision = value;
	}

	/**
	 * Gets the value of the calcCompleted property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isCalcCompleted() {
		if (calcCompleted == null) {
			return true;
		} else {
			return calcCompleted;
		}
	}

	/**
	 * Sets the value of the calcCompleted property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCalcCompleted(Boolean value) {
		this.calcCompleted = value;
	}

	/**
	 * Gets the value of the calcOnSave property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isCalcOnSave() {
		if (calcOnSave == null) {
			return true;
		} else {
			return calcOnSave;
		}
	}

	/**
	 * Sets the value of the calcOnSave property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCalcOnSave(Boolean value) {
		this.calcOnSave = value;
	}

	/**
	 * Gets the value of the concurrentCalc property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isConcurrentCalc() {
		if (concurrentCalc == null) {
			return true;
		} else {
			return concurrentCalc;
		}
	}

	/**
	 * Sets the value of the concurrentCalc property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setConcurrentCalc(Boolean value) {
		this.concurrentCalc = value;
	}

	/**
	 * Gets the value of the concurrentManualCount property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getConcurrentManualCount() {
		// No default is applied, so null means the attribute is absent.
		return concurrentManualCount;
	}

	/**
	 * Sets the value of the concurrentManualCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setConcurrentManualCount(Long value) {
		this.concurrentManualCount = value;
	}

	/**
	 * Gets the value of the forceFullCalc property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isForceFullCalc() {
		// This returns a nullable Boolean, unlike the other flags, so callers must check for null
		// before unboxing.
		return forceFullCalc;
	}

	/**
	 * Sets the value of the forceFullCalc property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setForceFullCalc(Boolean value) {
		this.forceFullCalc = value;
	}

}
