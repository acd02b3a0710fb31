package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CT_FutureMetadata complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FutureMetadata">
 *   &lt;sequence>
 *     &lt;element name="bk" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_FutureMetadataBlock" maxOccurs="unbounded" minOccurs="0"/>
 *     &lt;element name="extLst" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_ExtensionList" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="count" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" default="0" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FutureMetadata", propOrder = { "bk", "extLst" })
public class CTFutureMetadata {

	// The bk blocks are written before extLst, in propOrder. The count attribute below is
	// independent of this list's size.
	protected List<CTFutureMetadataBlock> bk;
	protected CTExtensionList extLst;
	// Required by the schema but not checked here, so an unset name stays null.
	@XmlAttribute(name = "name", required = true)
	protected String name;
	@XmlAttribute(name = "count")
	@XmlSchemaType(name = "unsignedInt")
	protected Long count;

	/**
	 * Gets the value of the bk property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the bk property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBk().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTFutureMetadataBlock }
	 * 
	 * 
	 */
	public List<CTFutureMetadataBlock> getBk() {
		if (bk == null) {
			bk = new ArrayList<CTFutureMetadataBlock>();
		}
		return this.bk;
	}

	/**
	 * Gets the value of the extLst property.
	 * 
	 * @return possible object is {@link CTExtensionList }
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

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the count property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getCount() {
		// Absent count reads as 0 via the schema default. The stored field stays null, so it is
		// not written back.
		if (count == null) {
			return 0L;
		} else {
			return count;
		}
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
