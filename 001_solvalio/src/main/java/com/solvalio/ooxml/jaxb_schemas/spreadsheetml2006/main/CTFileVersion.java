package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for CT_FileVersion complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CT_FileVersion">
 *   &lt;attribute name="appName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="lastEdited" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="lowestEdited" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="rupBuild" type="{http://www.w3.org/2001/XMLSchema}string" />
 *   &lt;attribute name="codeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_FileVersion")
public class CTFileVersion {

	/**
	 * Only codeName is bound through CollapsedStringAdapter, so on unmarshal its whitespace runs
	 * are collapsed and trimmed. The other four strings keep their whitespace exactly as read.
	 */
	@XmlAttribute(name = "appName")
	protected String appName;
	@XmlAttribute(name = "lastEdited")
	protected String lastEdited;
	@XmlAttribute(name = "lowestEdited")
	protected String lowestEdited;
	@XmlAttribute(name = "rupBuild")
	protected String rupBuild;
	/**
	 * The adapter makes this value differ from the raw attribute text, for example "  a   b "
	 * becomes "a b", so comparisons against file content must use the collapsed form.
	 */
	@XmlAttribute(name = "codeName")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String codeName;

	/**
	 * Gets the value of the appName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAppName() {
		// Returns null when the attribute was absent; no default is applied to any of these
		// strings.
		return appName;
	}

	/**
	 * Sets the value of the appName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAppName(String value) {
		this.appName = value;
	}

	/**
	 * Gets the value of the lastEdited property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastEdited() {
		return lastEdited;
	}

	/**
	 * Sets the value of the lastEdited property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastEdited(String value) {
		this.lastEdited = value;
	}

	/**
	 * Gets the value of the lowestEdited property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLowestEdited() {
		return lowestEdited;
	}

	/**
	 * Sets the value of the lowestEdited property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLowestEdited(String value) {
		this.lowestEdited = value;
	}

	/**
	 * Gets the value of the rupBuild property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRupBuild() {
		return rupBuild;
	}

	/**
	 * Sets the value of the rupBuild property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRupBuild(String value) {
		this.rupBuild = value;
	}

	/**
	 * Gets the value of the codeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodeName() {
		return codeName;
	}

	/**
	 * Sets the value of the codeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodeName(String value) {
		this.codeName = value;
	}

}
