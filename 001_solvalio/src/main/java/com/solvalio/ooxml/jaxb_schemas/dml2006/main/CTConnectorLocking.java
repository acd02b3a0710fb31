package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Every lock flag is optional, and when it is absent the getter reads it as false.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ConnectorLocking", propOrder = { "extLst" })
public class CTConnectorLocking {

	protected CTOfficeArtExtensionList extLst;
	// Each flag is a Boolean rather than a boolean, so an absent flag can be told apart from an
	// explicit false.
	@XmlAttribute(name = "noGrp")
	protected Boolean noGrp;
	@XmlAttribute(name = "noSelect")
	protected Boolean noSelect;
	@XmlAttribute(name = "noRot")
	protected Boolean noRot;
	@XmlAttribute(name = "noChangeAspect")
	protected Boolean noChangeAspect;
	@XmlAttribute(name = "noMove")
	protected Boolean noMove;
	@XmlAttribute(name = "noResize")
	protected Boolean noResize;
	@XmlAttribute(name = "noEditPoints")
	protected Boolean noEditPoints;
	@XmlAttribute(name = "noAdjustHandles")
	protected Boolean noAdjustHandles;
	@XmlAttribute(name = "noChangeArrowheads")
	protected Boolean noChangeArrowheads;
	@XmlAttribute(name = "noChangeShapeType")
	protected Boolean noChangeShapeType;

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
	 * Gets the value of the noGrp property.
	 * 
	 */
	public boolean isNoGrp() {
		if (noGrp == null) {
			// An absent noGrp reads as false, just like an explicit false.
			return false;
		} else {
			return noGrp;
		}
	}

	/**
	 * Sets the value of the noGrp property.
	 * 
	 */
	public void setNoGrp(Boolean value) {
		// Passing null clears the flag and removes the attribute from the output, whereas false
		// writes it out as noGrp="false".
		this.noGrp = value;
	}

	/**
	 * Gets the value of the noSelect property.
	 * 
	 */
	public boolean isNoSelect() {
		if (noSelect == null) {
			return false;
		} else {
			return noSelect;
		}
	}

	/**
	 * Sets the value of the noSelect property.
	 * 
	 */
	public void setNoSelect(Boolean value) {
		this.noSelect = value;
	}

	/**
	 * Gets the value of the noRot property.
	 * 
	 */
	public boolean isNoRot() {
		if (noRot == null) {
			return false;
		} else {
			return noRot;
		}
	}

	/**
	 * Sets the value of the noRot property.
	 * 
	 */
	public void setNoRot(Boolean value) {
		this.noRot = value;
	}

	/**
	 * Gets the value of the noChangeAspect property.
	 * 
	 */
	public boolean isNoChangeAspect() {
		if (noChangeAspect == null) {
			// An absent noChangeAspect reads as false, which leaves the aspect ratio free to
			// change.
			return false;
		} else {
			return noChangeAspect;
		}
	}

	/**
	 * Sets the value of the noChangeAspect property.
	 * 
	 */
	public void setNoChangeAspect(Boolean value) {
		this.noChangeAspect = value;
	}

	/**
	 * Gets the value of the noMove property.
	 * 
	 */
	public boolean isNoMove() {
		if (noMove == null) {
			return false;
		} else {
			return noMove;
		}
	}

	/**
	 * Sets the value of the noMove property.
	 * 
	 */
	public void setNoMove(Boolean value) {
		this.noMove = value;
	}

	/**
	 * Gets the value of the noResize property.
	 * 
	 */
	public boolean isNoResize() {
		if (noResize == null) {
			return false;
		} else {
			return noResize;
		}
	}

	/**
	 * Sets the value of the noResize property.
	 * 
	 */
	public void setNoResize(Boolean value) {
		this.noResize = value;
	}

	/**
	 * Gets the value of the noEditPoints property.
	 * 
	 */
	public boolean isNoEditPoints() {
		if (noEditPoints == null) {
			return false;
		} else {
			return noEditPoints;
		}
	}

	/**
	 * Sets the value of the noEditPoints property.
	 * 
	 */
	public void setNoEditPoints(Boolean value) {
		this.noEditPoints = value;
	}

	/**
	 * Gets the value of the noAdjustHandles property.
	 * 
	 */
	public boolean isNoAdjustHandles() {
		if (noAdjustHandles == null) {
			return false;
		} else {
			return noAdjustHandles;
		}
	}

	/**
	 * Sets the value of the noAdjustHandles property.
	 * 
	 */
	public void setNoAdjustHandles(Boolean value) {
		this.noAdjustHandles = value;
	}

	/**
	 * Gets the value of the noChangeArrowheads property.
	 * 
	 */
	public boolean isNoChangeArrowheads() {
		if (noChangeArrowheads == null) {
			return false;
		} else {
			return noChangeArrowheads;
		}
	}

	/**
	 * Sets the value of the noChangeArrowheads property.
	 * 
	 */
	public void setNoChangeArrowheads(Boolean value) {
		this.noChangeArrowheads = value;
	}

	/**
	 * Gets the value of the noChangeShapeType property.
	 * 
	 */
	public boolean isNoChangeShapeType() {
		if (noChangeShapeType == null) {
			return false;
		} else {
			return noChangeShapeType;
		}
	}

	/**
	 * Sets the value of the noChangeShapeType property.
	 * 
	 */
	public void setNoChangeShapeType(Boolean value) {
		this.noChangeShapeType = value;
	}

}
