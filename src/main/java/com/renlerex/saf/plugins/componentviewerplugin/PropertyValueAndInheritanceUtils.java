package com.renlerex.saf.plugins.componentviewerplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sai.pmi.IProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

/**
 * Utility class for calculating the properties and their inheritance states.
 */
@ExtensionInterface
public class PropertyValueAndInheritanceUtils
{
    private PropertySet propertySet;
    private Entity entity;

    public PropertyValueAndInheritanceUtils(Entity entity, PropertySet propertySet)
    {
        this.entity = entity;
        this.propertySet = propertySet;
    }

    /**
     * {@link #getPropertiesAndInheritances} calculates the property-inheritance pairs and returns
     * them in a List.
     * <p/>
     * If the type related to the entity has no matching property set, every property of
     * {@code propertySet.getProperties()} gets InheritanceState Instance and no type property.
     * Otherwise, inheritance state will be calculated by comparing the property values of the
     * instance and type if the property exists in both property sets.
     * <p/>
     * The type properties can be accessed using getTypeProperty of the PropertyValueAndInheritance
     * objects.
     *
     * @return the list of resulting PropertyValueAndInheritance objects
     */
    public List<PropertyValueAndInheritance> getPropertiesAndInheritances()
    {
        ArrayList<PropertyValueAndInheritance> result = new ArrayList<>();

        SType sType;
        // Only the first type in the sorted set is consulted. With no related type, every property
        // is treated as Instance.
        SortedSet<SType> stypes = entity.getRelated(SType.DEFINES_BY_TYPE_RELATION, false, SType.class);
        if (!stypes.isEmpty()) {
            sType = stypes.first();
        } else {
            sType = null;
        }

        PropertySet alternative = null;
        if (sType != null) {
            // The type's property set is found by the name of the instance set. An extension
            // property of any other kind is ignored.
            IProperty sTypeProperty = sType.getExtensionProperty(propertySet.getName());
            if (sTypeProperty instanceof PropertySet) {
                alternative = (PropertySet) sTypeProperty;
            }
        }

        if (alternative != null) {
            Iterator<Property<?>> properties = propertySet.getProperties();
            while (properties.hasNext()) {
                Property<?> property = properties.next();
                // Properties are matched by name. A property missing from the type set stays
                // Instance and keeps a null type property.
                Property<?> typeProperty = alternative.getProperty(property.getName());
                PropertyValueAndInheritance.InheritanceState state;
                if (typeProperty == null) {
                    state = PropertyValueAndInheritance.InheritanceState.Instance;
                } else {
                    Object typeValue = typeProperty.getValue();
                    Object value = property.getValue();
                    // The values are compared in both directions, and two nulls count as equal.
                    // For example, instance 5 and type 5 gives Type, while instance 5 and type 7
                    // gives Overridden.
                    if ((typeValue == null && value == null)
                            || (typeValue != null && typeValue.equals(value))
                            || (value != null && value.equals(typeValue))) {
                        state = PropertyValueAndInheritance.InheritanceState.Type;
                    } else {
                        state = PropertyValueAndInheritance.InheritanceState.Overridden;
                    }
                }
                result.add(new PropertyValueAndInheritance(property, typeProperty, state));
            }
        } else {
            // Without a matching type set, all properties are Instance with no type property.
            Iterator<Property<?>> properties2 = propertySet.getProperties();
            while (properties2.hasNext()) {
                Property<?> property = properties2.next();
                result.add(new PropertyValueAndInheritance(property,
                        null,
                        PropertyValueAndInheritance.InheritanceState.Instance));

            }
        }
        return result;
    }
}
