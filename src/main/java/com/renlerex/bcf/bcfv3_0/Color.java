package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.NormalizedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Bytom klasy stanowiącej element listy Coloring w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = { "components" })
public class Color
{
    @XmlElementWrapper(name = "Components", required = true)
    @XmlElement(name = "Component")
    protected List<Component> components = new ArrayList<>();
    // NormalizedStringAdapter turns tabs, carriage returns and line feeds in the Color attribute
    // into spaces when it is read.
    @XmlAttribute(name = "Color", required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String color;

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `Coloring.Color.Color`
     */
    public String getColor()
    {
        return color;
    }

    /**
     * Ustawia atrybut `Coloring.Color.Color`
     * @param value Nowa wartość atrybutu `Coloring.Color.Color`
     */
    public void setColor(String value)
    {
        this.color = value;
    }

    /**
     * @return Zwraca listę komponentów
     */
    public List<Component> getComponents()
    {
        return components;
    }

    /**
     * Ustawia nową listę komponentów
     * @param components Nowa wartość listy komponentów
     */
    public void setComponents(List<Component> components)
    {
        // Stores the given list itself, not a copy, so later with-calls append to the caller's
        // list. A null here makes those calls throw NullPointerException.
        this.components = components;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `Coloring.Color.Color`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Color withColor(String value)
    {
        setColor(value);
        return this;
    }

    /**
     * @param components Komponenty dodawane do listy komponentów klasy Color
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Color withComponents(Component... components)
    {
        // A null array is ignored, and null elements inside it are added as they are.
        if(components != null)
        {
            for(Component _item : components)
            {
                this.getComponents().add(_item);
            }
        }
        return this;
    }

    /**
     * @param components Komponenty dodawane do listy komponentów klasy Color
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Color withComponents(Collection<Component> components)
    {
        if(components != null)
        {
            this.getComponents().addAll(components);
        }
        return this;
    }

    /**
     * @param components Komponenty ustawiane jako nowa lista komponentów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Color withComponents(List<Component> components)
    {
        // The overload choice matters: an argument whose static type is List lands here and
        // replaces the components, while any other Collection goes to the overload above and
        // appends.
        setComponents(components);
        return this;
    }
}
