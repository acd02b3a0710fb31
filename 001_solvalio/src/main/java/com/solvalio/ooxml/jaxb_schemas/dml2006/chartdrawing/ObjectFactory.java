/*
 * Serves as the JAXB registry for the chart drawing classes, with one factory method per bound
 * type. Each method returns a new instance whose fields are all null, so callers must set required
 * elements, such as the markers, before marshal.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.chartdrawing;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB needs the public no-argument constructor to instantiate the registry.
	 */
	public ObjectFactory() {
	}

	public CTDrawing createCTDrawing() {
		return new CTDrawing();
	}

	public CTShapeNonVisual createCTShapeNonVisual() {
		return new CTShapeNonVisual();
	}

	public CTShape createCTShape() {
		return new CTShape();
	}

	public CTConnectorNonVisual createCTConnectorNonVisual() {
		return new CTConnectorNonVisual();
	}

	public CTConnector createCTConnector() {
		return new CTConnector();
	}

	public CTPictureNonVisual createCTPictureNonVisual() {
		return new CTPictureNonVisual();
	}

	public CTPicture createCTPicture() {
		return new CTPicture();
	}

	public CTGraphicFrameNonVisual createCTGraphicFrameNonVisual() {
		return new CTGraphicFrameNonVisual();
	}

	public CTGraphicFrame createCTGraphicFrame() {
		return new CTGraphicFrame();
	}

	public CTGroupShapeNonVisual createCTGroupShapeNonVisual() {
		return new CTGroupShapeNonVisual();
	}

	public CTGroupShape createCTGroupShape() {
		return new CTGroupShape();
	}

	public CTMarker createCTMarker() {
		return new CTMarker();
	}

	public CTRelSizeAnchor createCTRelSizeAnchor() {
		return new CTRelSizeAnchor();
	}

	public CTAbsSizeAnchor createCTAbsSizeAnchor() {
		return new CTAbsSizeAnchor();
	}

}
