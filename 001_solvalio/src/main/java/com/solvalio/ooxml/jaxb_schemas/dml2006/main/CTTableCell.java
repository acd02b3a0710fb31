package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_TableCell
 * <p>
 * Java class for CT_TableCell complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_TableCell">
 * 	&lt;xsd:element name="txBody" type="CT_TextBody" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="tcPr" type="CT_TableCellProperties" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:element name="extLst" type="CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
 * 	&lt;xsd:attribute name="rowSpan" type="xsd:int" use="optional"/>
 * 	&lt;xsd:attribute name="gridSpan" type="xsd:int" use="optional"/>
 * 	&lt;xsd:attribute name="hMerge" type="xsd:boolean" use="optional"/>
 * 	&lt;xsd:attribute name="vMerge" type="xsd:boolean" use="optional"/>
 * 	&lt;xsd:attribute name="id" type="xsd:string" use="optional"/>
 * &lt;/xsd:complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableCell", propOrder = { "txBody", "tcPr", "extLst" })
public class CTTableCell {

	protected CTTextBody txBody;
	protected CTTableCellProperties tcPr;
	protected CTOfficeArtExtensionList extLst;
	// The attributes use wrapper types so that an absent attribute (null) can be told apart from
	// an explicit value. The getters then substitute defaults.
	@XmlAttribute(name = "rowSpan")
	protected Integer rowSpan;
	@XmlAttribute(name = "gridSpan")
	protected Integer gridSpan;
	@XmlAttribute(name = "hMerge")
	protected Boolean hMerge;
	@XmlAttribute(name = "vMerge")
	protected Boolean vMerge;
	@XmlAttribute(name = "id")
	protected String id;

	/**
	 * Gets the value of the txBody property.
	 * 
	 * @return possible object is {@link CTTextBody }
	 * 
	 */
	public CTTextBody getTxBody() {
		return txBody;
	}

	/**
	 * Sets the value of the txBody property.
	 * 
	 * @param value allowed object is {@link CTTextBody }
	 * 
	 */
	public void setTxBody(CTTextBody value) {
		this.txBody = value;
	}

	/**
	 * Gets the value of the tcPr property.
	 * 
	 * @return possible object is {@link CTTableCellProperties }
	 * 
	 */
	public CTTableCellProperties getTcPr() {
		return tcPr;
	}

	/**
	 * Sets the value of the tcPr property.
	 * 
	 * @param value allowed object is {@link CTTableCellProperties }
	 * 
	 */
	public void setTcPr(CTTableCellProperties value) {
		this.tcPr = value;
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
	 * @param value allowed object is {@link CTOfficeArtExtensionList }
	 * 
	 */
	public void setExtLst(CTOfficeArtExtensionList value) {
		this.extLst = value;
	}

	/**
	 * Gets the value of the rowSpan property.
	 * 
	 */
	public int getRowSpan() {
		// An absent rowSpan counts as 1, meaning the cell covers its own row only.
		if (rowSpan == null) {
			return 1;
		} else {
			return rowSpan;
		}
	}

	/**
	 * Sets the value of the rowSpan property.
	 * 
	 */
	public void setRowSpan(Integer value) {
		// Passing null restores the default, and getRowSpan then returns 1 again.
		this.rowSpan = value;
	}

	/**
	 * Gets the value of the gridSpan property.
	 * 
	 */
	public int getGridSpan() {
		// An absent gridSpan counts as 1 column. For example, gridSpan="3" makes the cell cover
		// three gridCol entries.
		if (gridSpan == null) {
			return 1;
		} else {
			return gridSpan;
		}
	}

	/**
	 * Sets the value of the gridSpan property.
	 * 
	 */
	public void setGridSpan(Integer value) {
		this.gridSpan = value;
	}

	/**
	 * Gets the value of the hMerge property.
	 * 
	 */
	public boolean isHMerge() {
		// An absent hMerge is false, meaning the cell is not merged into the cell to its left.
		if (hMerge == null) {
			return false;
		} else {
			return hMerge;
		}
	}

	/**
	 * Sets the value of the hMerge property.
	 * 
	 */
	public void setHMerge(Boolean value) {
		this.hMerge = value;
	}

	/**
	 * Gets the value of the vMerge property.
	 * 
	 */
	public boolean isVMerge() {
		// An absent vMerge is false, meaning the cell is not merged into the cell above.
		if (vMerge == null) {
			return false;
		} else {
			return vMerge;
		}
	}

	/**
	 * Sets the value of the vMerge property.
	 * 
	 */
	public void setVMerge(Boolean value) {
		this.vMerge = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		// Returns null when the attribute is absent. No identifier is generated.
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

}
