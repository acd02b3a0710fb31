package com.solvalio.ooxml.jaxb_schemas.dml2006.main;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every child element and attribute here is optional, so any getter may return null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_BlipFillProperties", propOrder = { "blip", "srcRect", "tile", "stretch" })
public class CTBlipFillProperties {

	protected CTBlip blip;
	protected CTRelativeRect srcRect;
	protected CTTileInfoProperties tile;
	protected CTStretchInfoProperties stretch;
	// The dpi is declared unsignedInt but stored as a Long, since values above Integer.MAX_VALUE
	// do not fit an int.
	@XmlAttribute(name = "dpi")
	@XmlSchemaType(name = "unsignedInt")
	protected Long dpi;
	// The getter returns the raw Boolean with no default, so callers must handle null themselves.
	@XmlAttribute(name = "rotWithShape")
	protected Boolean rotWithShape;

	/**
	 * Gets the value of the blip property.
	 * 
	 * @return possible object is {@link CTBlip }
	 * 
	 */
	public CTBlip getBlip() {
		return blip;
	}

	/**
	 * Sets the value of the blip property.
	 * 
	 * @param value
	 *            allowed object is {@link CTBlip }
	 * 
	 */
	public void setBlip(CTBlip value) {
		this.blip = value;
	}

	/**
	 * Gets the value of the srcRect property.
	 * 
	 * @return possible object is {@link CTRelativeRect }
	 * 
	 */
	public CTRelativeRect getSrcRect() {
		return srcRect;
	}

	/**
	 * Sets the value of the srcRect property.
	 * 
	 * @param value
	 *            allowed object is {@link CTRelativeRect }
	 * 
	 */
	public void setSrcRect(CTRelativeRect value) {
		this.srcRect = value;
	}

	/**
	 * Gets the value of the tile property.
	 * 
	 * @return possible object is {@link CTTileInfoProperties }
	 * 
	 */
	public CTTileInfoProperties getTile() {
		return tile;
	}

	/**
	 * Sets the value of the tile property.
	 * 
	 * @param value
	 *            allowed object is {@link CTTileInfoProperties }
	 * 
	 */
	public void setTile(CTTileInfoProperties value) {
		this.tile = value;
	}

	/**
	 * Gets the value of the stretch property.
	 * 
	 * @return possible object is {@link CTStretchInfoProperties }
	 * 
	 */
	public CTStretchInfoProperties getStretch() {
		return stretch;
	}

	/**
	 * Sets the value of the stretch property.
	 * 
	 * @param value
	 *            allowed object is {@link CTStretchInfoProperties }
	 * 
	 */
	public void setStretch(CTStretchInfoProperties value) {
		this.stretch = value;
	}

	/**
	 * Gets the value of the dpi property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getDpi() {
		return dpi;
	}

	/**
	 * Sets the value of the dpi property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setDpi(Long value) {
		this.dpi = value;
	}

	/**
	 * Gets the value of the rotWithShape property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isRotWithShape() {
		return rotWithShape;
	}

	/**
	 * Sets the value of the rotWithShape property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRotWithShape(Boolean value) {
		this.rotWithShape = value;
	}

}
