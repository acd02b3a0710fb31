package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type has no count attribute. The element list is its only content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellWatches", propOrder = { "cellWatch" })
public class CTCellWatches {

	@XmlElement(required = true)
	protected List<CTCellWatch> cellWatch;

	/**
	 * Gets the value of the cellWatch property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the cellWatch property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCellWatch().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCellWatch }
	 * 
	 * 
	 */
	public List<CTCellWatch> getCellWatch() {
		// The list is created on first access, so callers never get null. Edits to the returned
		// list change this object.
		if (cellWatch == null) {
			cellWatch = new ArrayList<CTCellWatch>();
		}
		return this.cellWatch;
	}

}
