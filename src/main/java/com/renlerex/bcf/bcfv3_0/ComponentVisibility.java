package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Bytom klasy stanowiącej element Visibility w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "ComponentVisibility",
    propOrder = { "viewSetupHints", "exceptions" })
public class ComponentVisibility
{
    @XmlElement(name = "ViewSetupHints")
    protected ViewSetupHints viewSetupHints;
    // Exceptions are written as Component elements inside an Exceptions wrapper. The list starts
    // empty rather than null.
    @XmlElementWrapper(name = "Exceptions")
    @XmlElement(name = "Component")
    protected List<Component> exceptions = new ArrayList<>();
    // The field is a boxed Boolean, so an unset attribute stays null and is left out on write. The
    // getter below maps null to false.
    @XmlAttribute(name = "DefaultVisibility")
    protected Boolean defaultVisibility;

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `Components.Visibility.ViewSetupHints`
     */
    public ViewSetupHints getViewSetupHints()
    {
        return viewSetupHints;
    }

    /**
     * Ustawia atrybut `Components.Visibility.ViewSetupHints`
     * @param value Nowa wartość atrybutu `Components.Visibility.ViewSetupHints`
     */
    public void setViewSetupHints(ViewSetupHints value)
    {
        this.viewSetupHints = value;
    }

    /**
     * @return Zwraca atrybut `Components.Visibility.DefaultVisibility`
     */
    public boolean isDefaultVisibility()
    {
        // A missing DefaultVisibility reads as false, so null and an explicit false look the same
        // to callers, since no getter returns the raw Boolean.
        if(defaultVisibility == null)
        {
            return false;
        }
        else
        {
            return defaultVisibility;
        }
    }

    /**
     * Ustawia atrybut `Components.Visibility.DefaultVisibility`
     * @param value Nowa wartość atrybutu `Components.Visibility.DefaultVisibility`
     */
    public void setDefaultVisibility(Boolean value)
    {
        this.defaultVisibility = value;
    }

    /**
     * @return Zwraca listę wyjątków
     */
    public List<Component> getExceptions()
    {
        return exceptions;
    }

    /**
     * Ustawia nową listę wyjątków
     * @param exceptions Nowa wartość listy wyjątków
     */
    public void setExceptions(List<Component> exceptions)
    {
        // Keeps the given list itself. A null here makes the appending with-methods throw
        // NullPointerException.
        this.exceptions = exceptions;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `Components.Visibility.ViewSetupHints`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public ComponentVisibility withViewSetupHints(ViewSetupHints value)
    {
        setViewSetupHints(value);
        return this;
    }

    /**
     * @param value Wartość atrybutu `Components.Visibility.DefaultVisibility`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public ComponentVisibility withDefaultVisibility(Boolean value)
    {
        setDefaultVisibility(value);
        return this;
    }

    /**
     * @param exceptions Wyjątki dodawane do listy wyjątków komponentu widoczności
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public ComponentVisibility withExceptions(Component... exceptions)
    {
        // A null array is skipped. Elements, including null ones and duplicates, are appended
        // without checks.
        if(exceptions != null)
        {
            for(Component _item : exceptions)
            {
                this.getExceptions().add(_item);
            }
        }
        return this;
    }

    /**
     * @param exceptions Wyjątki dodawane do listy wyjątków komponentu widoczności
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public ComponentVisibility withExceptions(Collection<Component> exceptions)
    {
        if(exceptions != null)
        {
            this.getExceptions().addAll(exceptions);
        }
        return this;
    }

    /**
     * @param exceptions Wyjątki ustawiane jako nowa lista wyjątków dla komponentu widoczności
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public ComponentVisibility withExceptions(List<Component> exceptions)
    {
        // A List argument resolves to this overload and replaces the exceptions; other Collection
        // types append through the overload above.
        setExceptions(exceptions);
        return this;
    }
}
