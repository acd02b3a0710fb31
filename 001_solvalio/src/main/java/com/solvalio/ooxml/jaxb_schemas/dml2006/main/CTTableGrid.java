package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * CT_TableGrid
 * 
 * <p>
 * Java class for CT_TableGrid complex type.
 * 
 * <pre>
 * &lt;xsd:complexType name="CT_TableGrid">
 *     &lt;xsd:element name="gridCol" type="CT_TableCol" minOccurs="1" maxOccurs="unbounded"/>
 * &lt;/xsd:complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_TableGrid", propOrder = { "gridCol" })
public class CTTableGrid {

	// This list stays null until it is first requested. getGridCol creates it on demand, so code
	// in this class should not read the field directly.
	protected List<CTTableCol> gridCol;

	/**
	 * Gets the value of the gridCol property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the gridCol property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getGridCol().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTTableCol }
	 * 
	 * 
	 */
	public List<CTTableCol> getGridCol() {
		// The list is created lazily, so callers never receive null. An empty list means no
		// gridCol entries, although the schema requires at least one.
		if (gridCol == null) {
			gridCol = new ArrayList<CTTableCol>();
		}
		// The live list is returned, and changes to it alter this object directly. Column order
		// follows the table's column order.
		return this.gridCol;
	}

}
