/*
 * Wraps a filtering-plugin property reference as an SMC property reference and works out the
 * property set and property names once, at construction. Names come only from property-set
 * references; any other kind of reference leaves both names empty. The getters return these cached
 * strings, while the internal getter and toString use the wrapped reference itself.
 */
package com.renlerex.smc.services.checking;

import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.smc.api.model.PropertyReference;

import java.util.Objects;

/**
 * This class represents a property reference or name of the property.
 */
public final class SMCPropertyReference implements PropertyReference
{
    private final com.renlerex.saf.plugins.filteringplugin.PropertyReference reference;
    private final String propertySetName;
    private final String propertyName;


    public SMCPropertyReference(com.renlerex.saf.plugins.filteringplugin.PropertyReference reference)
    {
        // A null argument throws NullPointerException here, so later calls to toString and the
        // internal getter can rely on the wrapped reference.
        this.reference = Objects.requireNonNull(reference);

        if (reference instanceof PropertySetPropertyReference)
        {
            PropertySetPropertyReference propertySetReference = (PropertySetPropertyReference)reference;
            // A null property set or property becomes an empty string, so the getters never return
            // null.
            propertySetName = Objects.toString(propertySetReference.getPropertySet(), "");
            propertyName = Objects.toString(propertySetReference.getProperty(), "");
        }
        else
        {
            // Reference kinds without a property set give no names, so both getters return empty
            // strings.
            propertySetName = "";
            propertyName = "";
        }
    }

    @Override
    public String getPropertySetName() { return this.propertySetName; }

    @Override
    public String getPropertyName() { return this.propertyName; }

    /**
     * Internal method to get the internal property reference associated with this
     * SMC property reference.
     *
     * @return The internal property reference.
     */
    public com.renlerex.saf.plugins.filteringplugin.PropertyReference getInternalPropertyReference()
    {
        return this.reference;
    }

    @Override
    public String toString()
    {
        return this.reference.toString();
    }
}
