/*
 * Copies the PredefinedType attribute of an IFC object definition onto an imported SEntity or
 * SType. The attribute is looked up by reflection because it is not declared on the shared base
 * type. When the runtime class has no such method, or the value is null, nothing is set. Other
 * reflection failures are logged, and the target is also left unchanged.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.step.ifc4.IFCOBJECTDEFINITION;
import com.renlerex.sae.step.ifc4.IFCTYPEOBJECT;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offers only static methods; the private constructor prevents instantiation.
 */
@ExtensionInterface
final class PredefinedTypeUtils {

    private static final Logger logger = LoggerFactory.getLogger(PredefinedTypeUtils.class);

    private PredefinedTypeUtils() {
    }

    /**
     * Returns an Optional, so callers need no null checks; both a missing attribute and a failed
     * call collapse to empty.
     */
    private static Optional<ENUMERATION> readPredefinedType(IFCOBJECTDEFINITION ifcObjectDefinition) {
        try {
            // The lookup runs on the runtime class with no parameters, so any subtype that
            // declares a public getPredefinedType is found, including an inherited one.
            Method method = ifcObjectDefinition.getClass().getMethod("getPredefinedType");
            ENUMERATION predefinedType = (ENUMERATION) method.invoke(ifcObjectDefinition);
            if (predefinedType != null) {
                return Optional.of(predefinedType);
            }
        } catch (NoSuchMethodException e) {
            // Do nothing because the ifc entity doesn't have the predefined type.
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            logger.error("Error in reading PredefinedType", e);
        }
        return Optional.empty();
    }

    /**
     * The enumeration's key string, not the enumeration object, is what is written onto the
     * entity.
     */
    public static void applyPredefinedType(IFCOBJECTDEFINITION ifcObjectDefinition, SEntity entity) {
        readPredefinedType(ifcObjectDefinition)
                .ifPresent(predefinedType -> setEntityPredefinedType(entity, predefinedType.getKey()));
    }

    /**
     * This does the same as applyPredefinedType but writes the key into the type's PredefinedType
     * property instead of the entity.
     */
    public static void applyTypePredefinedType(IFCTYPEOBJECT ifcObjectDefinition, SType type) {
        readPredefinedType(ifcObjectDefinition)
                .ifPresent(predefinedType -> setTypePredefinedType(type, predefinedType.getKey()));
    }

    private static void setEntityPredefinedType(SEntity entity, String className) {
        entity.setPredefinedType(className);
    }

    private static void setTypePredefinedType(SType type, String className) {
        type.getPredefinedTypeProperty().setValue(className, true);
    }
}
