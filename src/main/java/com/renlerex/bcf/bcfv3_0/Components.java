package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>Bytom klasy stanowiącej element Components w schemacie `markup.xml`
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "Components",
    propOrder = { "selection", "visibility", "coloring" })
public class Components
{
    // Written in the order Selection, Visibility, Coloring. Selection and Coloring start as empty
    // lists, so their getters never return null unless a setter was given null.
    @XmlElementWrapper(name = "Selection")
    @XmlElement(name = "Component")
    protected List<Component> selection = new ArrayList<>();
    // Visibility is a single optional element, and null leaves it out.
    @XmlElement(name = "Visibility")
    protected ComponentVisibility visibility;
    @XmlElementWrapper(name = "Coloring")
    @XmlElement(name = "Color")
    protected List<Color> coloring = new ArrayList<>();

    /*
     * Accessors
     */

    /**
     * @return Zwraca atrybut `Components.Visibility`
     */
    public ComponentVisibility getVisibility()
    {
        return visibility;
    }

    /**
     * Ustawia atrybut `Components.Visibility`
     * @param value Nowa wartość atrybutu `Components.Visibility`
     */
    public void setVisibility(ComponentVisibility value)
    {
        this.visibility = value;
    }

    /**
     * @return Zwraca listę zaznaczeń
     */
    public List<Component> getSelection()
    {
        return selection;
    }

    /**
     * Ustawia nową listę zaznaczeń
     * @param selection Nowa wartość listy zaznaczeń
     */
    public void setSelection(List<Component> selection)
    {
        // The list is stored as given and shared with the caller, so later withSelection calls
        // append to that same list.
        this.selection = selection;
    }

    /**
     * @return Zwraca listę zmian kolorów
     */
    public List<Color> getColoring()
    {
        return coloring;
    }

    /**
     * Ustawia listę zmian kolorów
     * @param coloring Nowa wartość listy zmian kolorów
     */
    public void setColoring(List<Color> coloring)
    {
        // A null stored here makes getColoring return null and the appending with-methods throw
        // NullPointerException.
        this.coloring = coloring;
    }

    /*
     * Mutators
     */

    /**
     * @param value Wartość atrybutu `Components.Visibility`
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withVisibility(ComponentVisibility value)
    {
        setVisibility(value);
        return this;
    }

    /**
     * @param selection Komponenty dodawane do listy komponentów klasy Selection
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withSelection(Component... selection)
    {
        // A null array is ignored, and each element, null or repeated, is appended in order.
        if(selection != null)
        {
            for(Component _item : selection)
            {
                this.getSelection().add(_item);
            }
        }
        return this;
    }

    /**
     * @param selection Komponenty dodawane do listy komponentów klasy Selection
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withSelection(Collection<Component> selection)
    {
        if(selection != null)
        {
            this.getSelection().addAll(selection);
        }
        return this;
    }

    /**
     * @param selection Komponenty ustawiane jako nowa lista komponentów klasy Selection
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withSelection(List<Component> selection)
    {
        // The static type decides the overload: a List replaces the selection here, and another
        // Collection is appended by the method above.
        setSelection(selection);
        return this;
    }

    /**
     * @param coloring Kolory dodawane do listy zmian kolorów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withColoring(Color... coloring)
    {
        if(coloring != null)
        {
            for(Color _item : coloring)
            {
                this.getColoring().add(_item);
            }
        }
        return this;
    }

    /**
     * @param coloring Kolory dodawane do listy zmian kolorów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withColoring(Collection<Color> coloring)
    {
        if(coloring != null)
        {
            this.getColoring().addAll(coloring);
        }
        return this;
    }

    /**
     * @param coloring Kolory ustawiane jako nowa lista zmian kolorów
     * @return Zwraca obiekt, na którym wywołano metodę
     */
    public Components withColoring(List<Color> coloring)
    {
        // The same rule as withSelection applies: a List argument replaces the coloring list, even
        // with null.
        setColoring(coloring);
        return this;
    }
}
