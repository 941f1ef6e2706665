/*
 * Binds a ComponentSelection element as a plain sequence of Component children.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentSelection", propOrder = {
    "component"
})
public class ComponentSelection {

    @XmlElement(name = "Component")
    protected List<Component> component;

    // Creates the list on first call and returns the same live list after that; with no setter,
    // callers add and remove entries through it, and an empty list writes no children.
    public List<Component> getComponent() {
        if (component == null) {
            component = new ArrayList<Component>();
        }
        return this.component;
    }

}
