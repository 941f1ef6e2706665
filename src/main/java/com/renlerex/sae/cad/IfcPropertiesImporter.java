/*
 * Copies IFC property values into a named property set of an entity, creating the set when it is
 * absent. Each IFC value type is looked up in a static table that gives its Java type, which picks
 * the property class and the conversion. Measure types also get a dimension from a second table.
 * Values are read from a flat array in triples after the set name.
 */
package com.renlerex.sae.cad;

import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Imports properties from Ifc structure.
 *
 */
@ExtensionInterface
public class IfcPropertiesImporter {

    private static final Logger logger = LoggerFactory.getLogger(IfcPropertiesImporter.class);

    /**
     * Both tables are filled once in the static block and only read afterwards.
     */
    private static HashMap<String, Class<?>> typeClassMap = new HashMap<String, Class<?>>();
    private static HashMap<String, Integer> dimensionMap = new HashMap<String, Integer>();

    /**
     * Holds the entity passed to the most recent importProperties call.
     */
    SEntity entity = null;

    static {
        typeClassMap.put("IfcInteger", Integer.class);
        typeClassMap.put("IfcReal", Double.class);
        typeClassMap.put("IfcBoolean", Boolean.class);
        typeClassMap.put("IfcIdentifier", String.class);
        typeClassMap.put("IfcText", String.class);
        typeClassMap.put("IfcLabel", String.class);
        typeClassMap.put("IfcLogical", Boolean.class);
        typeClassMap.put("IfcPositiveLengthMeasure", Double.class);
        typeClassMap.put("IfcLengthMeasure", Double.class);
        typeClassMap.put("IfcVolumeMeasure", Double.class);
        typeClassMap.put("IfcAreaMeasure", Double.class);

        // Dimensions.
        dimensionMap.put("IfcPositiveLengthMeasure", 1);
        dimensionMap.put("IfcLengthMeasure", 1);
        dimensionMap.put("IfcVolumeMeasure", 3);
        dimensionMap.put("IfcAreaMeasure", 2);
    }

    /**
     * Imports one property set of a component. The parameters are the component id, the name of
     * the property set and then, for each property, its name, its IFC value type and its value.
     * Measures get the quantity type of their dimension; values of an unknown type are skipped.
     */
    public void importProperties(Object[] parameters, SEntity entity) {
        this.entity = entity;
        String name = (String) parameters[1];
        // An existing set with this name is reused, so repeated imports merge into it; the stored
        // extension property must be a PropertySet or the cast fails.
        PropertySet propertySet = (PropertySet) entity.getExtensionProperty(name);
        if (propertySet == null) {
            propertySet = new PropertySet(entity);
            propertySet.setName(name);
            entity.addExtensionProperty(name, propertySet);
        }
        // The loop stops before an incomplete triple: with 8 parameters the triples start at 2 and
        // 5, while with 7 only one starts, at 2, and the last two are ignored.
        for (int i = 2; i + 2 < parameters.length; i += 3) {
            String propertyName = (String) parameters[i];
            // Unknown type names yield null and reach the warning branch.
            Class<?> valueClass = typeClassMap.get(parameters[i + 1]);
            Object value = parameters[i + 2];
            if (valueClass == Double.class) {
                DoubleProperty property = (DoubleProperty) propertySet.setValue(propertyName, DoubleProperty.class,
                    ((Number) value).doubleValue(), true);
                // Only measure types have a dimension, so IfcReal values get no quantity type.
                Integer dimension = dimensionMap.get(parameters[i + 1]);
                if (dimension != null) {
                    property.setQuantityType(dimension);
                }
            } else if (valueClass == Integer.class) {
                propertySet.setValue(propertyName, IntegerProperty.class, ((Number) value).intValue(), true);
            } else if (valueClass == Boolean.class) {
                // The value is stored as given, without conversion.
                propertySet.setValue(propertyName, BooleanProperty.class, value, true);
            } else if (valueClass == String.class) {
                propertySet.setValue(propertyName, StringProperty.class, value.toString(), true);
            } else {
                logger.warn("Property {} of {} has an unknown type {}", propertyName, name, parameters[i + 1]);
            }
        }
    }
}
