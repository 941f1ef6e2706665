package com.renlerex.sae.step;

import com.renlerex.ifc.ifc.ENUMERATION;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.step.ifc2x.IFCCOVERING;
import com.renlerex.sae.step.ifc2x.IFCELEMENTASSEMBLY;
import com.renlerex.sae.step.ifc2x.IFCFOOTING;
import com.renlerex.sae.step.ifc2x.IFCOBJECT;
import com.renlerex.sae.step.ifc2x.IFCOCCUPANT;
import com.renlerex.sae.step.ifc2x.IFCPILE;
import com.renlerex.sae.step.ifc2x.IFCRAILING;
import com.renlerex.sae.step.ifc2x.IFCSLAB;
import com.renlerex.sae.step.ifc2x.IFCTENDON;
import com.renlerex.sae.step.ifc2x.IFCTYPEOBJECT;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class PredefinedTypeUtil
{

    private static final Logger logger = LoggerFactory.getLogger(PredefinedTypeUtil.class);

    private PredefinedTypeUtil()
    {

    }

    /**
     * Tries to apply the attribute PredefinedType to renlerex type.
     *
     * @param ifcTypeObject the object to get the predefined type attribute from.
     * @param type the renlerex type that has the predefined type property set in case the object
     *        defines the attribute.
     */
    static void applyPredefinedType(IFCTYPEOBJECT ifcTypeObject, SType type)
    {
        // This path stores the enumeration key, while setEntityPredefinedType stores
        // getStringValue().
        readPredefinedType(ifcTypeObject).ifPresent(
            value -> setPredefinedTypeValue(type, value.getKey()));
    }

    /**
     * Extracts the PredefinedType attribute from objects, if they have it.
     *
     * @param object STEP IFCTYPEOBJECT to get PredefinedType from
     * @return empty optional if the predefined type attribute is missing, or if the attribute is
     *         not found
     */
    private static Optional<ENUMERATION> readPredefinedType(IFCTYPEOBJECT object)
    {
        ENUMERATION predType;
        try {
            // Reflection lets any type object that exposes a public getPredefinedType be handled
            // without listing each class. The getter must return an ENUMERATION for the cast to
            // hold.
            predType = (ENUMERATION) object.getClass().getMethod("getPredefinedType")
                .invoke(object);
            // A getter that returns null is treated the same as a type with no such attribute.
            if (predType != null) {
                return Optional.of(predType);
            }
        } catch (NoSuchMethodException noSuchMethod) {
            // Ignore this exception, types that don't define the attribute
            // will not have it.
        } catch (SecurityException | IllegalAccessException | IllegalArgumentException
            | InvocationTargetException exception) {
            // A failing getter is logged and reported as empty rather than aborting the
            // conversion; InvocationTargetException wraps whatever the getter itself threw.
            logger.error("Error in reading PredefinedType", exception);
        }
        return Optional.empty();
    }

    private static void setPredefinedTypeValue(SType type, String value)
    {
        type.getPredefinedTypeProperty().setValue(value, true);
    }

    /**
     * The instanceof chain is deliberate because each of these classes declares its own
     * getPredefinedType; the warning is suppressed for that reason.
     */
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    static void setEntityPredefinedType(SEntity entity, IFCOBJECT ifcObject)
    {
        // Object types not listed below leave this null, so the entity is always given a value,
        // possibly null.
        ENUMERATION ifcPredefinedType = null;
        if (ifcObject instanceof IFCELEMENTASSEMBLY) {
            ifcPredefinedType = ((IFCELEMENTASSEMBLY) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCFOOTING) {
            ifcPredefinedType = ((IFCFOOTING) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCPILE) {
            ifcPredefinedType = ((IFCPILE) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCTENDON) {
            ifcPredefinedType = ((IFCTENDON) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCRAILING) {
            ifcPredefinedType = ((IFCRAILING) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCSLAB) {
            ifcPredefinedType = ((IFCSLAB) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCOCCUPANT) {
            ifcPredefinedType = ((IFCOCCUPANT) ifcObject).getPredefinedType();
        } else if (ifcObject instanceof IFCCOVERING) {
            ifcPredefinedType = ((IFCCOVERING) ifcObject).getPredefinedType();
        }

        // Every call writes to the entity, passing null when no predefined type was found.
        entity.setPredefinedType(ifcPredefinedType != null ? ifcPredefinedType.getStringValue()
            : null);
    }
}
