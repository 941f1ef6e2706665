/*
 * Maps an XML visibility block: a default visibility attribute plus an optional list of components
 * that are exceptions to that default. JAXB reads and writes both through the fields.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentVisibility", propOrder = {
    "exceptions"
})
public class ComponentVisibility {

    @XmlElement(name = "Exceptions")
    protected ComponentVisibility.Exceptions exceptions;
    // Boolean rather than boolean, so a missing attribute reads back as null and callers must pick
    // their own fallback.
    @XmlAttribute(name = "DefaultVisibility")
    protected Boolean defaultVisibility;

    public ComponentVisibility.Exceptions getExceptions() {
        return exceptions;
    }

    public void setExceptions(ComponentVisibility.Exceptions value) {
        this.exceptions = value;
    }

    public Boolean isDefaultVisibility() {
        return defaultVisibility;
    }

    public void setDefaultVisibility(Boolean value) {
        this.defaultVisibility = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "component"
    })
    public static class Exceptions {

        @XmlElement(name = "Component", required = true)
        protected List<Component> component;

        // Creates the list on first call and returns the field itself, so it is never null and
        // additions go straight into this object.
        public List<Component> getComponent() {
            if (component == null) {
                component = new ArrayList<Component>();
            }
            return this.component;
        }

    }

}
