/*
 * Holds the list of specification elements for JAXB, in document order, and exposes it as one live
 * list through its getter.
 */
package com.renlerex.ids.xsds;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "specificationsType", namespace = "http://standards.buildingsmart.org/IDS", propOrder = {
    "specification"
})
public class SpecificationsType {

    // required=true declares that at least one element must be present, but an empty list still
    // marshals with no specification children.
    @XmlElement(required = true)
    protected List<SpecificationType> specification;

    

    // Created on first call so callers can add to it directly; there is no setter.
    public List<SpecificationType> getSpecification() {
        if (specification == null) {
            specification = new ArrayList<SpecificationType>();
        }
        return this.specification;
    }

    

}
