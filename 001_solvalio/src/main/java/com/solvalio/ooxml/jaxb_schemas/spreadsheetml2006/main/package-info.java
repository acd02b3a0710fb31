/**
 * Places this package's JAXB-mapped classes in the annotated namespace, so their elements are
 * written and read namespace-qualified.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/spreadsheetml/2006/main", elementFormDefault = XmlNsForm.QUALIFIED)
package com.solvalio.ooxml.jaxb_schemas.spreadsheetml2006.main;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
