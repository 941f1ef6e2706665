package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for the XML Schema type complexType; only the members that the IDS code reads are bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "complexType")
public class ComplexType extends Annotated {
}
