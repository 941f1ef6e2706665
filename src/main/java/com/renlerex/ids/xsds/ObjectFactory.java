/*
 * Registers with JAXB the facet elements of the XML Schema namespace that Restriction collects as
 * JAXBElements, pairing each element name with the class that carries its value. The bound facets
 * (min and max, inclusive and exclusive) use Facet, the length facets use NumFacet, and
 * enumeration uses NoFixedFacet. The QName of each wrapper is what tells a reader which facet it
 * holds, because the four bound facets share one class.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * Declares the XML Schema facet elements that a restriction holds as JAXBElements.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each declaration and each QName must use this namespace exactly, or an element inside a
     * restriction would no longer match its declaration.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    @XmlElementDecl(namespace = XSD, name = "minExclusive")
    public JAXBElement<Facet> createMinExclusive(Facet value) {
        return new JAXBElement<>(new QName(XSD, "minExclusive"), Facet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "minInclusive")
    public JAXBElement<Facet> createMinInclusive(Facet value) {
        return new JAXBElement<>(new QName(XSD, "minInclusive"), Facet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "maxExclusive")
    public JAXBElement<Facet> createMaxExclusive(Facet value) {
        return new JAXBElement<>(new QName(XSD, "maxExclusive"), Facet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "maxInclusive")
    public JAXBElement<Facet> createMaxInclusive(Facet value) {
        return new JAXBElement<>(new QName(XSD, "maxInclusive"), Facet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "length")
    public JAXBElement<NumFacet> createLength(NumFacet value) {
        return new JAXBElement<>(new QName(XSD, "length"), NumFacet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "minLength")
    public JAXBElement<NumFacet> createMinLength(NumFacet value) {
        return new JAXBElement<>(new QName(XSD, "minLength"), NumFacet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "maxLength")
    public JAXBElement<NumFacet> createMaxLength(NumFacet value) {
        return new JAXBElement<>(new QName(XSD, "maxLength"), NumFacet.class, value);
    }

    @XmlElementDecl(namespace = XSD, name = "enumeration")
    public JAXBElement<NoFixedFacet> createEnumeration(NoFixedFacet value) {
        return new JAXBElement<>(new QName(XSD, "enumeration"), NoFixedFacet.class, value);
    }
}
