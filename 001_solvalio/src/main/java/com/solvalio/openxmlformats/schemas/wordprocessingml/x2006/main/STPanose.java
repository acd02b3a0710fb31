/*
 * Declares an XMLBeans simple type whose values are hex-encoded binary, together with a static
 * factory that creates and parses instances of it. The type is bound to a schema type handle that
 * is looked up once from a compiled type system and shared by every factory method. Each factory
 * method passes that handle and an optional XmlOptions to the context type loader and casts the
 * result back to this interface. The overloads without options pass null, so the loader's defaults
 * apply. Parsing accepts a string, file, URL, byte stream, reader, StAX reader or DOM node, and
 * reports input it cannot parse as XmlException.
 */
package com.solvalio.openxmlformats.schemas.wordprocessingml.x2006.main;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface STPanose extends XmlHexBinary {
	/**
	 * The handle is resolved once, when the interface is initialised, through this interface's own
	 * class loader so that the type system is found alongside it; every Factory method depends on
	 * this field.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(STPanose.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE3ECC10FFA76B792147CE29828D9BF24")
			.resolveHandle("stpanose05d4type");

	public static final class Factory {
		/**
		 * Converts a plain Java value through the schema type itself rather than through the
		 * context loader, then casts the result to this interface.
		 */
		public static STPanose newValue(Object obj) {
			return (STPanose) type.newValue(obj);
		}

		public static STPanose newInstance() {
			// Creates an instance with no value set; null options means the loader's defaults.
			return (STPanose) XmlBeans.getContextTypeLoader().newInstance(type, null);
		}

		public static STPanose newInstance(XmlOptions options) {
			return (STPanose) XmlBeans.getContextTypeLoader().newInstance(type, options);
		}

		/**
		 * Passing type tells the loader which schema type the parsed content must be read as, so
		 * the cast to this interface matches what the loader builds.
		 */
		public static STPanose parse(java.lang.String xmlAsString) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
		}

		public static STPanose parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
		}

		public static STPanose parse(java.io.File file) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(file, type, null);
		}

		public static STPanose parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(file, type, options);
		}

		public static STPanose parse(java.net.URL u) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(u, type, null);
		}

		public static STPanose parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(u, type, options);
		}

		public static STPanose parse(java.io.InputStream is) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(is, type, null);
		}

		public static STPanose parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(is, type, options);
		}

		public static STPanose parse(java.io.Reader r) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(r, type, null);
		}

		public static STPanose parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(r, type, options);
		}

		/**
		 * The StAX reader is read from its current position, which is why this overload declares
		 * only XmlException and not IOException.
		 */
		public static STPanose parse(XMLStreamReader sr) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(sr, type, null);
		}

		public static STPanose parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(sr, type, options);
		}

		public static STPanose parse(Node node) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(node, type, null);
		}

		public static STPanose parse(Node node, XmlOptions options) throws XmlException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(node, type, options);
		}

		@Deprecated
		public static STPanose parse(XMLInputStream xis) throws XmlException, XMLStreamException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(xis, type, null);
		}

		@Deprecated
		public static STPanose parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
			return (STPanose) XmlBeans.getContextTypeLoader().parse(xis, type, options);
		}

		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
		}

		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
		}

		/**
		 * The private constructor keeps Factory a holder of static methods only.
		 */
		private Factory() {
		} // No instance of this class allowed
	}
}
