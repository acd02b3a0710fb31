/**
 * Simple types of the shared-types schema, qualified with its namespace.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/officeDocument/2006/sharedTypes", elementFormDefault = XmlNsForm.QUALIFIED)
package com.solvalio.ooxml.jaxb_schemas.doc2006.sharedtypes;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
