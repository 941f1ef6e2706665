package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for the XML Schema type element; only the members that the IDS code reads are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "element")
public class Element extends Annotated {
}
