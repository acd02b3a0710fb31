package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * rc is required, but an empty list marshals with no rc elements and no error.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_MetadataBlock", propOrder = { "rc" })
public class CTMetadataBlock {

	@XmlElement(required = true)
	protected List<CTMetadataRecord> rc;

	/**
	 * Gets the value of the rc property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the rc property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRc().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTMetadataRecord }
	 * 
	 * 
	 */
	public List<CTMetadataRecord> getRc() {
		// Returns the live list, created empty on first call. Records are written in list order.
		if (rc == null) {
			rc = new ArrayList<CTMetadataRecord>();
		}
		return this.rc;
	}

}
