/*
 * Binds one XML Schema facet element to a class that holds only its value attribute. ObjectFactory
 * wraps these objects in JAXBElements so that a Restriction can tell which facet each one is.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Java class for the XML Schema type facet: one constraining facet of a restriction, such as
 * minInclusive or length, with its value as written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "facet")
@XmlSeeAlso({ NoFixedFacet.class, NumFacet.class })
public class Facet extends Annotated {

    // Kept as the raw string, so a numeric bound such as 10.5 stays text until a reader parses it.
    @XmlAttribute(name = "value", required = true)
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
