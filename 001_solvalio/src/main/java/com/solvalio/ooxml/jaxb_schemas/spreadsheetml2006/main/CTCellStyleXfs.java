package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * count is stored separately from the xf list and is not recomputed when entries are added.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_CellStyleXfs", propOrder = { "xf" })
public class CTCellStyleXfs {

	@XmlElement(required = true)
	protected List<CTXf> xf;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the xf property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the xf property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getXf().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CTXf }
	 * 
	 * 
	 */
	public List<CTXf> getXf() {
		// The list is created lazily and returned live. There is no setter, so this list is the
		// only handle for changes.
		if (xf == null) {
			xf = new ArrayList<CTXf>();
		}
		return this.xf;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getCount() {
		// Null means the count attribute is absent.
		return count;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setCount(Long value) {
		this.count = value;
	}

}
