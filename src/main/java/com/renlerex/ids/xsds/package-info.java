/**
 * Sets the XML Schema namespace as the default for every type in this package that names no
 * namespace, and makes local elements namespace-qualified.
 */
@XmlSchema(namespace = "http://www.w3.org/2001/XMLSchema", elementFormDefault = XmlNsForm.QUALIFIED)
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
