/*
 * Registers the picture namespace with JAXB. A context built on this package can create CTPicture
 * and CTPictureNonVisual instances, and it can wrap a CTPicture in a JAXBElement named pic so it
 * is written as a top-level element.
 */
package com.solvalio.ooxml.jaxb_schemas.dml2006.picture;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory
{
	private final static QName _Pic_QNAME = new QName("http://schemas.openxmlformats.org/drawingml/2006/picture", "pic");

	public ObjectFactory()
	{
	}

	public CTPicture createCTPicture()
	{
		return new CTPicture();
	}

	public CTPictureNonVisual createCTPictureNonVisual()
	{
		return new CTPictureNonVisual();
	}

	@XmlElementDecl(namespace = "http://schemas.openxmlformats.org/drawingml/2006/picture", name = "pic")
	public JAXBElement<CTPicture> createPic(CTPicture value)
	{
		// A null scope makes pic a global element rather than one local to a containing type.
		return new JAXBElement<CTPicture>(_Pic_QNAME, CTPicture.class, null, value);
	}
}
