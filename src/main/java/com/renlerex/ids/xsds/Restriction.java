/*
 * Binds a restriction element: an optional inline simple type, a base type name read from the base
 * attribute, and all facets in one mixed list. The list mixes JAXBElement wrappers, made through
 * the ObjectFactory declarations, with plain TotalDigits and Pattern objects. A reader therefore
 * checks each entry's class and, for a wrapper, its element name. For example, a JAXBElement named
 * maxInclusive whose value is 10 allows values up to and including 10.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;

import javax.xml.namespace.QName;

/**
 * Java class for the XML Schema element restriction, as IDS uses it inside a value: a base type
 * and its facets. Facets other than pattern and totalDigits are read as JAXBElements whose name
 * tells the facet (see ObjectFactory); pattern and totalDigits are read as their own classes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "simpleType", "facets" })
@XmlRootElement(name = "restriction")
public class Restriction extends Annotated {

    // Bound as an element of its own name, because field access binds every unannotated field; it
    // stays null when no such element is present.
    protected LocalSimpleType simpleType;
    @XmlElementRefs({
        @XmlElementRef(name = "minExclusive", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "minInclusive", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "maxExclusive", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "maxInclusive", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "totalDigits", namespace = "http://www.w3.org/2001/XMLSchema", type = TotalDigits.class),
        @XmlElementRef(name = "length", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "minLength", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "maxLength", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "enumeration", namespace = "http://www.w3.org/2001/XMLSchema", type = jakarta.xml.bind.JAXBElement.class),
        @XmlElementRef(name = "pattern", namespace = "http://www.w3.org/2001/XMLSchema", type = Pattern.class)
    })
    protected java.util.List<Object> facets;
    // Read as a qualified name, so its prefix is resolved through the namespace declarations in
    // scope. For example, xs:string becomes the string type of the XML Schema namespace when xs is
    // bound to that namespace.
    @XmlAttribute(name = "base")
    protected QName base;

    public LocalSimpleType getSimpleType() {
        return simpleType;
    }

    public void setSimpleType(LocalSimpleType value) {
        this.simpleType = value;
    }

    /**
     * Never returns null; the live list of facets in document order.
     */
    public java.util.List<Object> getFacets() {
        // Created on first call so that callers and JAXB add to one list. The list itself is
        // returned, so changing it changes the restriction.
        if (facets == null) {
            facets = new ArrayList<>();
        }
        return facets;
    }

    public QName getBase() {
        return base;
    }

    public void setBase(QName value) {
        this.base = value;
    }
}
