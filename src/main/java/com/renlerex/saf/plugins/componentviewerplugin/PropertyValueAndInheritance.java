/*
 * Pairs one instance property with the matching property of its type, if there is one, and a state
 * that says whether the value matches the type's value, exists only on the instance, or differs
 * from it. All three values are set in the constructor and only read afterwards.
 */
package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.sae.redox.Property;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Implementation specific class for holding the value and inheritance state of a property.
 */
@ExtensionInterface
public class PropertyValueAndInheritance
{
    public enum InheritanceState
    {
        Type,
        Instance,
        Overridden
    }

    private final Property<?> property;
    private final InheritanceState state;
    private Property<?> typeProperty;

    public PropertyValueAndInheritance(Property<?> property,
                                       Property<?> typeProperty,
                                       InheritanceState state)
    {
        this.property = property;
        this.typeProperty = typeProperty;
        this.state = state;
    }

    public Property<?> getProperty()
    {
        return property;
    }

    public InheritanceState getState()
    {
        return state;
    }

    public Property<?> getTypeProperty()
    {
        return typeProperty;
    }

    @Override
    public String toString()
    {
        // A missing property and a missing value both render as an empty string, so this never
        // returns null.
        Object value = property != null ? property.getValue() : null;
        return value != null ? value.toString() : "";
    }
}
