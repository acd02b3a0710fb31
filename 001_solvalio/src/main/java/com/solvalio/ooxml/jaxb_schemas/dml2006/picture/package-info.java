/**
 * Places each element of this package in the picture namespace, with local names qualified.
 */
@XmlSchema(namespace = "http://schemas.openxmlformats.org/drawingml/2006/picture", elementFormDefault = XmlNsForm.QUALIFIED)
package com.solvalio.ooxml.jaxb_schemas.dml2006.picture;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
