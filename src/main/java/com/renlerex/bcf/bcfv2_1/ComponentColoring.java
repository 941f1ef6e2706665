/*
 * Maps an XML coloring block to objects: the outer list holds one entry per color, and each entry
 * carries the color text as an attribute plus the components drawn in that color. JAXB fills the
 * lists through the fields, and callers add to them through the getters, since there are no list
 * setters.
 */
package com.renlerex.bcf.bcfv2_1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ComponentColoring", propOrder = {
    "color"
})
public class ComponentColoring {

    @XmlElement(name = "Color", required = true)
    protected List<ComponentColoring.Color> color;

    // Creates the list on first call, so it never returns null, and returns the field itself, so
    // entries added to the result become part of this object.
    public List<ComponentColoring.Color> getColor() {
        if (color == null) {
            color = new ArrayList<ComponentColoring.Color>();
        }
        return this.color;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "component"
    })
    public static class Color {

        @XmlElement(name = "Component", required = true)
        protected List<Component> component;
        // NormalizedStringAdapter turns tabs, newlines and carriage returns into spaces when
        // reading; other text is kept as is.
        @XmlAttribute(name = "Color")
        @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
        protected String color;

        public List<Component> getComponent() {
            if (component == null) {
                component = new ArrayList<Component>();
            }
            return this.component;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String value) {
            this.color = value;
        }

    }

}
