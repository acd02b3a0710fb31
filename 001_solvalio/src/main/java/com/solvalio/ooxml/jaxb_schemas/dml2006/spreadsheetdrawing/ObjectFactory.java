/*
 * Registers the spreadsheet drawing classes with JAXB. A context built on this package uses the
 * create methods to instantiate each mapped type and the three @XmlElementDecl methods to learn
 * the global elements from, to and wsDr. To marshal a CTDrawing as a document root, it goes
 * through createWsDr, because that wrapper supplies the wsDr element name and namespace.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.spreadsheetdrawing;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	private final static QName	_From_QNAME	= new QName("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "from");
	private final static QName	_To_QNAME	= new QName("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "to");
	private final static QName	_WsDr_QNAME	= new QName("http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", "wsDr");

	public ObjectFactory() {
	}

	public CTMarker createCTMarker() {
		return new CTMarker();
	}

	public CTDrawing createCTDrawing() {
		return new CTDrawing();
	}

	public CTAnchorClientData createCTAnchorClientData() {
		return new CTAnchorClientData();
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

	public CTGraphicalObjectFrameNonVisual createCTGraphicalObjectFrameNonVisual() {
		return new CTGraphicalObjectFrameNonVisual();
	}

	public CTGraphicalObjectFrame createCTGraphicalObjectFrame() {
		return new CTGraphicalObjectFrame();
	}

	public CTGroupShapeNonVisual createCTGroupShapeNonVisual() {
		return new CTGroupShapeNonVisual();
	}

	public CTGroupShape createCTGroupShape() {
		return new CTGroupShape();
	}

	public CTRel createCTRel() {
		return new CTRel();
	}

	public CTTwoCellAnchor createCTTwoCellAnchor() {
		return new CTTwoCellAnchor();
	}

	public CTOneCellAnchor createCTOneCellAnchor() {
		return new CTOneCellAnchor();
	}

	public CTAbsoluteAnchor createCTAbsoluteAnchor() {
		return new CTAbsoluteAnchor();
	}

	/**
	 * from and to are declared globally here as well as inside the anchor types, so a bare marker
	 * can be wrapped and marshalled on its own.
	 */
	@XmlElementDecl(namespace = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", name = "from")
	public JAXBElement<CTMarker> createFrom(CTMarker value) {
		return new JAXBElement<CTMarker>(_From_QNAME, CTMarker.class, null, value);
	}

	@XmlElementDecl(namespace = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", name = "to")
	public JAXBElement<CTMarker> createTo(CTMarker value) {
		return new JAXBElement<CTMarker>(_To_QNAME, CTMarker.class, null, value);
	}

	@XmlElementDecl(namespace = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing", name = "wsDr")
	public JAXBElement<CTDrawing> createWsDr(CTDrawing value) {
		// A null scope makes wsDr a global element. Unmarshalling a wsDr root returns this
		// JAXBElement, and its getValue gives the CTDrawing.
		return new JAXBElement<CTDrawing>(_WsDr_QNAME, CTDrawing.class, null, value);
	}

}
