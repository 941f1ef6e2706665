package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for the XML Schema type annotated, the base of the schema components; annotations
 * are not read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "annotated")
public class Annotated {
}
