package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list is created lazily, and an empty list stands for an absent element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CustomColorList", propOrder = { "custClr" })
public class CTCustomColorList {

	protected List<CTCustomColor> custClr;

	/**
	 * Gets the value of the custClr property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the custClr property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCustClr().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTCustomColor }
	 * 
	 * 
	 */
	public List<CTCustomColor> getCustClr() {
		if (custClr == null) {
			// A call to the getter alone creates the list and so changes the object.
			custClr = new ArrayList<CTCustomColor>();
		}
		// The live list is returned, so any change a caller makes goes straight into this object.
		return this.custClr;
	}

}
