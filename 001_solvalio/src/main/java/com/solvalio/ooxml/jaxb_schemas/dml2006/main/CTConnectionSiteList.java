package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The list is created lazily on first access, and its order is kept as given.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_ConnectionSiteList", propOrder = { "cxn" })
public class CTConnectionSiteList {

	protected List<CTConnectionSite> cxn;

	/**
	 * Gets the value of the cxn property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the cxn property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getCxn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTConnectionSite }
	 * 
	 * 
	 */
	public List<CTConnectionSite> getCxn() {
		if (cxn == null) {
			// After this call, an empty list that was never filled is no longer null.
			cxn = new ArrayList<CTConnectionSite>();
		}
		// The live list is returned, and callers add entries to it directly, since no setter
		// exists.
		return this.cxn;
	}

}
