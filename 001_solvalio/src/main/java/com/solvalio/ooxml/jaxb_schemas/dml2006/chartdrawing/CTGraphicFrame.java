/*
 * Maps a frame holding a graphical object in chart drawing XML, with its non-visual properties, 2D
 * transform and two optional attributes. JAXB fills and writes the fields directly, and the
 * accessors wrap them; isFPublished supplies a default when the attribute is absent.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chartdrawing;

import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTGraphicalObject;
import com.solvalio.ooxml.jaxb_schemas.dml2006.main.CTTransform2D;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CT_GraphicFrame", propOrder = { "nvGraphicFramePr", "xfrm",
		"graphic" })
public class CTGraphicFrame {

	@XmlElement(required = true)
	protected CTGraphicFrameNonVisual nvGraphicFramePr;

	@XmlElement(required = true)
	protected CTTransform2D xfrm;

	// The explicit namespace puts graphic in the DrawingML main namespace, overriding the
	// chartDrawing default that this package applies to every other element.
	@XmlElement(namespace = "http://schemas.openxmlformats.org/drawingml/2006/main", required = true)
	protected CTGraphicalObject graphic;

	@XmlAttribute(name = "macro")
	protected String macro;
	
	@XmlAttribute( name="fPublished" )
	protected Boolean fPublished;

	public CTGraphicFrameNonVisual getNvGraphicFramePr() {
		return nvGraphicFramePr;
	}

	public void setNvGraphicFramePr(CTGraphicFrameNonVisual nvGraphicFramePr) {
		this.nvGraphicFramePr = nvGraphicFramePr;
	}

	public CTTransform2D getXfrm() {
		return xfrm;
	}

	public void setXfrm(CTTransform2D xfrm) {
		this.xfrm = xfrm;
	}

	public CTGraphicalObject getGraphic() {
		return graphic;
	}

	public void setGraphic(CTGraphicalObject graphic) {
		this.graphic = graphic;
	}

	public String getMacro() {
		return macro;
	}

	public void setMacro(String macro) {
		this.macro = macro;
	}

	// An absent attribute, meaning a null field, reads as false. Because JAXB uses the field
	// rather than this getter, the default is never written back on marshal.
	public boolean isFPublished() {
		if (fPublished == null) {
			return false;
		}

		return fPublished;
	}

	public void setFPublished(Boolean value) {
		this.fPublished = value;
	}

}
