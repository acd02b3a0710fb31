package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every child here is optional. propOrder fixes output order, and a null field or an empty
 * futureMetadata list writes nothing for that element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_Metadata", propOrder = { "metadataTypes",
		"metadataStrings", "mdxMetadata", "futureMetadata", "cellMetadata",
		"valueMetadata", "extLst" })
public class CTMetadata {

	protected CTMetadataTypes metadataTypes;
	protected CTMetadataStrings metadataStrings;
	protected CTMdxMetadata mdxMetadata;
	// futureMetadata may repeat, so it is a list reached only through its lazy getter with no
	// setter.
	protected List<CTFutureMetadata> futureMetadata;
	// cellMetadata and valueMetadata share CTMetadataBlocks. Only the field name selects the
	// element, so mixing up their setters writes blocks under the wrong element.
	protected CTMetadataBlocks cellMetadata;
	protected CTMetadataBlocks valueMetadata;
	protected CTExtensionList extLst;

	/**
	 * Gets the value of the metadataTypes property.
	 * 
	 * @return
	 *         possible object is {@link CTMetadataTypes }
	 *         
	 */
	public CTMetadataTypes getMetadataTypes() {
		return metadataTypes;
	}

	/**
	 * Sets the value of the metadataTypes property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMetadataTypes }
	 *            
	 */
	public void setMetadataTypes(CTMetadataTypes value) {
		this.metadataTypes = value;
	}

	/**
	 * Gets the value of the metadataStrings property.
	 * 
	 * @return
	 *         possible object is {@link CTMetadataStrings }
	 *         
	 */
	public CTMetadataStrings getMetadataStrings() {
		return metadataStrings;
	}

	/**
	 * Sets the value of the metadataStrings property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMetadataStrings }
	 *            
	 */
	public void setMetadataStrings(CTMetadataStrings value) {
		this.metadataStrings = value;
	}

	/**
	 * Gets the value of the mdxMetadata property.
	 * 
	 * @return
	 *         possible object is {@link CTMdxMetadata }
	 *         
	 */
	public CTMdxMetadata getMdxMetadata() {
		return mdxMetadata;
	}

	/**
	 * Sets the value of the mdxMetadata property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMdxMetadata }
	 *            
	 */
	public void setMdxMetadata(CTMdxMetadata value) {
		this.mdxMetadata = value;
	}

	/**
	 * Gets the value of the futureMetadata property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the futureMetadata property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFutureMetadata().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTFutureMetadata }
	 * 
	 * 
	 */
	public List<CTFutureMetadata> getFutureMetadata() {
		// Creates the list on first use. A plain read therefore leaves an empty list, which still
		// marshals as no elements.
		if (futureMetadata == null) {
			futureMetadata = new ArrayList<CTFutureMetadata>();
		}
		return this.futureMetadata;
	}

	/**
	 * Gets the value of the cellMetadata property.
	 * 
	 * @return
	 *         possible object is {@link CTMetadataBlocks }
	 *         
	 */
	public CTMetadataBlocks getCellMetadata() {
		return cellMetadata;
	}

	/**
	 * Sets the value of the cellMetadata property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMetadataBlocks }
	 *            
	 */
	public void setCellMetadata(CTMetadataBlocks value) {
		this.cellMetadata = value;
	}

	/**
	 * Gets the value of the valueMetadata property.
	 * 
	 * @return
	 *         possible object is {@link CTMetadataBlocks }
	 *         
	 */
	public CTMetadataBlocks getValueMetadata() {
		return valueMetadata;
	}

	/**
	 * Sets the value of the valueMetadata property.
	 * 
	 * @param value
	 *            allowed object is {@link CTMetadataBlocks }
	 *            
	 */
	public void setValueMetadata(CTMetadataBlocks value) {
		this.valueMetadata = value;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return
	 *         possible object is {@link CTExtensionList }
	 *         
	 */
	public CTExtensionList getExtLst() {
		return extLst;
	}

	/**
	 * Sets the value of the extLst property.
	 * 
	 * @param value
	 *            allowed object is {@link CTExtensionList }
	 *            
	 */
	public void setExtLst(CTExtensionList value) {
		this.extLst = value;
	}

}
