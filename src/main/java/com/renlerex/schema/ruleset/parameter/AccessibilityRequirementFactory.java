/*
 * Maps requirement type ids to accessibility requirement classes, builds requirement instances
 * from field maps, and holds the filter-list parameter used with them. A type id is derived from
 * the class's simple name. create finds a class by deriving the id of each supported class and
 * comparing it, then builds the instance through its public no-argument constructor and fills it
 * with deserializeFromMap. ClassAndPropertyFilterParameter converts its filter elements one by one
 * and stores them in the constraint parameter as a Vector.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.BehindDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDirectionRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureDistanceRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture.FurnitureSideRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCircleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCorridorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.window.CorridorEndRequirement;
import com.renlerex.schema.generated.ClassAndPropertyFilterElement;

import java.beans.Introspector;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Creates accessibility requirements from their JSON form. Each requirement type is named by its
 * type id, the class name with a lower-case first letter, and carries the fields of its
 * serializeToMap.
 */
public final class AccessibilityRequirementFactory {

    /**
     * Only classes in this list can be created or given ids. List.of makes the list unmodifiable,
     * so getSupportedClasses returns it directly and callers cannot change it.
     */
    private static final List<Class<? extends AccessibilityRequirement>> SUPPORTED_CLASSES = List.of(
        DoorDirectionRequirement.class,
        FrontDoorRectangleRequirement.class,
        DoorDistanceRequirement.class,
        HkrDoorRequirement.class,
        SideDoorRectangleRequirement.class,
        BehindDoorRectangleRequirement.class,
        FurnitureSideRequirement.class,
        FurnitureDistanceRequirement.class,
        FreeRectangleRequirement.class,
        FreeCorridorRequirement.class,
        FreeCircleRequirement.class,
        CorridorEndRequirement.class);

    private AccessibilityRequirementFactory() {
    }

    public static List<Class<? extends AccessibilityRequirement>> getSupportedClasses() {
        return SUPPORTED_CLASSES;
    }

    public static String getTypeId(Class<?> requirementClass) {
        // Introspector.decapitalize lowers only the first letter, e.g. DoorDirectionRequirement
        // gives doorDirectionRequirement; a name whose first two letters are both upper case is
        // returned unchanged.
        return Introspector.decapitalize(requirementClass.getSimpleName());
    }

    /**
     * Creates the requirement of the given type id and restores its fields from the map.
     */
    public static AccessibilityRequirement create(String typeId, Map<String, Object> fields) {
        for (Class<? extends AccessibilityRequirement> requirementClass : SUPPORTED_CLASSES) {
            // The id is recomputed for each class on every call; a null or unknown typeId matches
            // nothing and ends in the IllegalArgumentException below.
            if (getTypeId(requirementClass).equals(typeId)) {
                try {
                    // Needs a public no-argument constructor; if it is missing, the
                    // NoSuchMethodException is a ReflectiveOperationException and becomes the
                    // IllegalStateException below.
                    AccessibilityRequirement requirement = requirementClass.getConstructor().newInstance();
                    // Unchecked exceptions thrown by deserializeFromMap are not caught here and
                    // reach the caller as they are.
                    requirement.deserializeFromMap(fields);
                    return requirement;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create requirement " + typeId, e);
                }
            }
        }
        throw new IllegalArgumentException("Unknown requirement type: " + typeId);
    }

    /**
     * A parameter holding a list of component filters.
     *
     * @param name parameter name
     * @param value the filters
     */
    public record ClassAndPropertyFilterParameter(String name, List<ClassAndPropertyFilterElement> value)
        implements Parameter {

        @Override
        public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
            // The stream keeps the order of the filter elements, so the Vector holds the converted
            // filters in that same order.
            parameter.setValue(new Vector<>(value.stream()
                .map(ClassAndPropertyFilterElementMapper::toClassAndPropertyFilter)
                .toList()));
        }

        @Override
        public Object getSerializableValue() {
            return value;
        }

        @Override
        public Parameter renamed(String newName) {
            // The new record shares the same filter list; only the name changes.
            return new ClassAndPropertyFilterParameter(newName, value);
        }
    }
}
