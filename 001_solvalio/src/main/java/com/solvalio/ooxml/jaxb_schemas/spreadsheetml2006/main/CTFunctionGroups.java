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
 * Java class for CT_FunctionGroups complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FunctionGroups">
 *   &lt;sequence>
 *     &lt;element name="functionGroup" type="{http://schemas.openxmlformats.org/spreadsheetml/2006/main}CT_FunctionGroup" maxOccurs="unbounded" minOccurs="0"/>
 *   &lt;/sequence>
 *   &lt;attribute name="builtInGroupCount" type="{http://www.w3.org/2001/XMLSchema}unsignedInt" default="16" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FunctionGroups", propOrder = { "functionGroup" })
public class CTFunctionGroups {

	// Lazily created list, marshalled before any attributes are considered.
	protected List<CTFunctionGroup> functionGroup;
	@XmlAttribute(name = "builtInGroupCount")
	@XmlSchemaType(name = "unsignedInt")
	protected Long builtInGroupCount;

	/**
	 * Gets the value of the functionGroup property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the functionGroup property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFunctionGroup().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CTFunctionGroup }
	 * 
	 * 
	 */
	public List<CTFunctionGroup> getFunctionGroup() {
		if (functionGroup == null) {
			functionGroup = new ArrayList<CTFunctionGroup>();
		}
		return this.functionGroup;
	}

	/**
	 * Gets the value of the builtInGroupCount property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public long getBuiltInGroupCount() {
		// The schema default of 16 applies when the attribute is absent, so getBuiltInGroupCount()
		// is 16 for a fresh instance even though nothing is stored.
		if (builtInGroupCount == null) {
			return 16L;
		} else {
			return builtInGroupCount;
		}
	}

	/**
	 * Sets the value of the builtInGroupCount property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setBuiltInGroupCount(Long value) {
		// Passing null reverts the value to the default of 16 on read and drops the attribute on
		// write.
		this.builtInGroupCount = value;
	}

}
