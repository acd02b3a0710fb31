package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_IgnoredError complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_IgnoredError">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="sqref" use="required" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}ST_Sqref" />
 *       &lt;attribute name="evalError" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="twoDigitTextYear" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="numberStoredAsText" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="formula" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="formulaRange" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="unlockedFormula" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="emptyCellReference" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="listDataValidation" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *       &lt;attribute name="calculatedColumn" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_IgnoredError")
public class CTIgnoredError {

	/**
	 * Mapped to an attribute list, so the space-separated references in one sqref attribute become
	 * separate strings in this list.
	 */
	@XmlAttribute(name = "sqref", required = true)
	protected List<String> sqref;
	@XmlAttribute(name = "evalError")
	protected Boolean evalError;
	@XmlAttribute(name = "twoDigitTextYear")
	protected Boolean twoDigitTextYear;
	@XmlAttribute(name = "numberStoredAsText")
	protected Boolean numberStoredAsText;
	@XmlAttribute(name = "formula")
	protected Boolean formula;
	@XmlAttribute(name = "formulaRange")
	protected Boolean formulaRange;
	@XmlAttribute(name = "unlockedFormula")
	protected Boolean unlockedFormula;
	@XmlAttribute(name = "emptyCellReference")
	protected Boolean emptyCellReference;
	@XmlAttribute(name = "listDataValidation")
	protected Boolean listDataValidation;
	@XmlAttribute(name = "calculatedColumn")
	protected Boolean calculatedColumn;

	/**
	 * Gets the value of the sqref property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the sqref property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSqref().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getSqref() {
		// Created lazily; an empty list is returned when the attribute was absent, although the
		// schema requires it.
		if (sqref == null) {
			sqref = new ArrayList<String>();
		}
		return this.sqref;
	}

	/**
	 * Gets the value of the evalError property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isEvalError() {
		// All the flags in this class follow one rule: an absent attribute reads as false and the
		// field stays null.
		if (evalError == null) {
			return false;
		} else {
			return evalError;
		}
	}

	/**
	 * Sets the value of the evalError property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEvalError(Boolean value) {
		this.evalError = value;
	}

	/**
	 * Gets the value of the twoDigitTextYear property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isTwoDigitTextYear() {
		// An absent attribute reads as false.
		if (twoDigitTextYear == null) {
			return false;
		} else {
			return twoDigitTextYear;
		}
	}

	/**
	 * Sets the value of the twoDigitTextYear property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setTwoDigitTextYear(Boolean value) {
		this.twoDigitTextYear = value;
	}

	/**
	 * Gets the value of the numberStoredAsText property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isNumberStoredAsText() {
		// An absent attribute reads as false.
		if (numberStoredAsText == null) {
			return false;
		} else {
			return numberStoredAsText;
		}
	}

	/**
	 * Sets the value of the numberStoredAsText property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNumberStoredAsText(Boolean value) {
		this.numberStoredAsText = value;
	}

	/**
	 * Gets the value of the formula property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isFormula() {
		// An absent attribute reads as false.
		if (formula == null) {
			return false;
		} else {
			return formula;
		}
	}

	/**
	 * Sets the value of the formula property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFormula(Boolean value) {
		this.formula = value;
	}

	/**
	 * Gets the value of the formulaRange property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isFormulaRange() {
		// An absent attribute reads as false.
		if (formulaRange == null) {
			return false;
		} else {
			return formulaRange;
		}
	}

	/**
	 * Sets the value of the formulaRange property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setFormulaRange(Boolean value) {
		this.formulaRange = value;
	}

	/**
	 * Gets the value of the unlockedFormula property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isUnlockedFormula() {
		// An absent attribute reads as false.
		if (unlockedFormula == null) {
			return false;
		} else {
			return unlockedFormula;
		}
	}

	/**
	 * Sets the value of the unlockedFormula property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setUnlockedFormula(Boolean value) {
		this.unlockedFormula = value;
	}

	/**
	 * Gets the value of the emptyCellReference property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isEmptyCellReference() {
		// An absent attribute reads as false.
		if (emptyCellReference == null) {
			return false;
		} else {
			return emptyCellReference;
		}
	}

	/**
	 * Sets the value of the emptyCellReference property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setEmptyCellReference(Boolean value) {
		this.emptyCellReference = value;
	}

	/**
	 * Gets the value of the listDataValidation property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isListDataValidation() {
		// An absent attribute reads as false.
		if (listDataValidation == null) {
			return false;
		} else {
			return listDataValidation;
		}
	}

	/**
	 * Sets the value of the listDataValidation property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setListDataValidation(Boolean value) {
		this.listDataValidation = value;
	}

	/**
	 * Gets the value of the calculatedColumn property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public boolean isCalculatedColumn() {
		// An absent attribute reads as false.
		if (calculatedColumn == null) {
			return false;
		} else {
			return calculatedColumn;
		}
	}

	/**
	 * Sets the value of the calculatedColumn property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCalculatedColumn(Boolean value) {
		this.calculatedColumn = value;
	}

}
