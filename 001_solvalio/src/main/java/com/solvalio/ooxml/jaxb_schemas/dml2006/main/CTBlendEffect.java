package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The blend mode and the container are both required, yet neither setter rejects null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BlendEffect", propOrder = { "cont" })
public class CTBlendEffect {

	@XmlElement(required = true)
	protected CTEffectContainer cont;
	@XmlAttribute(name = "blend", required = true)
	protected STBlendMode blend;

	/**
	 * Gets the value of the cont property.
	 * 
	 * @return possible object is {@link CTEffectContainer }
	 * 
	 */
	public CTEffectContainer getCont() {
		return cont;
	}

	/**
	 * Sets the value of the cont property.
	 * 
	 * @param value
	 *            allowed object is {@link CTEffectContainer }
	 * 
	 */
	public void setCont(CTEffectContainer value) {
		this.cont = value;
	}

	/**
	 * Gets the value of the blend property.
	 * 
	 * @return possible object is {@link STBlendMode }
	 * 
	 */
	public STBlendMode getBlend() {
		return blend;
	}

	/**
	 * Sets the value of the blend property.
	 * 
	 * @param value
	 *            allowed object is {@link STBlendMode }
	 * 
	 */
	public void setBlend(STBlendMode value) {
		this.blend = value;
	}

}
