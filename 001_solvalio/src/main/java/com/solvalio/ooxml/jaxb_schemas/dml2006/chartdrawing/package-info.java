/**
 * Binds every class in this package to the chartDrawing namespace and writes their element names
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/drawingml/2006/chartDrawing", elementFormDefault = XmlNsForm.QUALIFIED)
package com.solvalio.ooxml.jaxb_schemas.dml2006.chartdrawing;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
