/**
 * Puts the types of this package in the diagram namespace and qualifies their local elements with
 * it.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/drawingml/2006/diagram", elementFormDefault = XmlNsForm.QUALIFIED)
package com.solvalio.ooxml.jaxb_schemas.dml2006.diagram;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
