/*
 * Builds and keeps in step the control parameters held in a RuleSerializedState, working from a
 * list of rule parameter descriptions supplied by the SMC API. Both createParameters and
 * applyInitializer first remove stored parameters whose name ID is not in the list. They then walk
 * the list and map each description type to a greenox parameter class, reusing a stored parameter
 * of exactly that class or constructing a new one with the shared serialized state.
 * applyInitializer also writes a value taken from a RuleParametersInitializer into each listed
 * parameter the initializer holds. Descriptions with a blank ID, no table columns, no enumeration
 * options, no property type or an unsupported type yield no parameter.
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.sae.greenox.AreaMeasureParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.IntegerParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.PropertyParameter;
import com.renlerex.sae.greenox.RatioParameter;
import com.renlerex.sae.greenox.RealParameter;
import com.renlerex.sae.greenox.VolumeMeasureParameter;
import com.renlerex.smc.api.checking.BooleanParameter;
import com.renlerex.smc.api.checking.ClassificationParameter;
import com.renlerex.smc.api.checking.DoubleParameter;
import com.renlerex.smc.api.checking.EnumerationParameter;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.IntParameter;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.PropertyReferenceParameter;
import com.renlerex.smc.api.checking.StringParameter;
import com.renlerex.smc.api.checking.TableParameter;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class RuleParameterFactory {

    private static final Logger logger = LoggerFactory.getLogger(RuleParameterFactory.class);
    /**
     * Every method reads control parameters from this state, removes them from it, and passes it
     * to the constructors of new parameters.
     */
    private final RuleSerializedState serializedState;

    public RuleParameterFactory(RuleSerializedState serializedState) {
        this.serializedState = serializedState;
    }

    /**
     * Creates parameters based on the given context information.
     *
     * @param parameterContext List of rule parameter description supplied by the SMC API
     */
    public void createParameters(List<com.renlerex.smc.api.checking.RuleParameter<?>> parameterContext) {
        // A null list leaves the stored parameters untouched, while an empty list removes every
        // stored parameter in removeUnlistedParameters.
        if (parameterContext == null) {
            return;
        }
        // Removal runs before creation, so a stored parameter whose ID has left the description
        // list does not survive; the loop then reuses or creates one parameter per listed
        // description.
        removeUnlistedParameters(parameterContext);
        for (com.renlerex.smc.api.checking.RuleParameter<?> ruleParameter : parameterContext) {
            createControlParameter(ruleParameter);
        }
    }

    /**
     * Initializes parameters with a provided initializer.
     *
     * @param parameterContext      List of rule parameter description supplied by the SMC API
     * @param parametersInitializer The initializer object containing the desired values for the parameters
     */
    void applyInitializer(
        List<com.renlerex.smc.api.checking.RuleParameter<?>> parameterContext,
        RuleParametersInitializer parametersInitializer
    ) {
        if (parameterContext == null) {
            return;
        }
        removeUnlistedParameters(parameterContext);
        for (com.renlerex.smc.api.checking.RuleParameter<?> param : parameterContext) {
            // hasParameter tests only for the key, so an ID mapped to null still goes through
            // setParameterValue and sets null as the value.
            if (parametersInitializer.hasParameter(param.getId())) {
                setParameterValue(param, parametersInitializer.getParameter(param.getId()));
            } else {
                // IDs without an initializer entry are only made to exist, so a reused parameter
                // keeps its stored value.
                createControlParameter(param);
            }
        }
    }

    /**
     * The listed IDs are compared with each stored parameter's getNameID by exact string equality,
     * so IDs that differ only in case or surrounding spaces count as unlisted and are removed.
     */
    private void removeUnlistedParameters(List<com.renlerex.smc.api.checking.RuleParameter<?>> parameterContext) {
        Set<String> ids = parameterContext.stream()
            .map(com.renlerex.smc.api.checking.RuleParameter::getId)
            .collect(Collectors.toSet());

        for (ConstraintParameter parameter : serializedState.getControlParameters()) {
            if (!ids.contains(parameter.getNameID())) {
                serializedState.removeControlParameter(parameter);
            }
        }
    }

    private void setParameterValue(
        com.renlerex.smc.api.checking.RuleParameter<?> ruleParameter,
        Object value
    ) {
        // Ensure the parameter is created
        ConstraintParameter parameter = createControlParameter(ruleParameter);
        if (parameter != null) {
            parameter.setValue(value);
        }
    }

    @Nullable
    private ConstraintParameter createControlParameter(com.renlerex.smc.api.checking.RuleParameter<?> ruleParameter) {
        // A null, empty or whitespace-only ID yields null, but the untrimmed ID is used
        // afterwards, so " a" and "a" become separate parameters.
        if (ruleParameter == null || ruleParameter.getId() == null || ruleParameter.getId().trim().isEmpty()) {
            return null;
        }

        String paramId = ruleParameter.getId();
        // The first matching instanceof check decides the mapping, so a description implementing
        // several of these interfaces gets the earliest type in this chain.
        if (ruleParameter instanceof BooleanParameter) {
            return createBooleanParameter(paramId);
        } else if (ruleParameter instanceof StringParameter) {
            return createStringParameter(paramId);
        } else if (ruleParameter instanceof IntParameter) {
            return createIntegerParameter(paramId);
        } else if (ruleParameter instanceof FilterParameter) {
            return createFilterParameter(paramId);
        } else if (ruleParameter instanceof ClassificationParameter) {
            return createClassificationParameter(paramId);
        } else if (ruleParameter instanceof PropertyReferenceParameter) {
            return createPropertyParameter(paramId);
        } else if (ruleParameter instanceof TableParameter) {
            // Only the column IDs of the description's current table value are used; with no
            // columns nothing is created and the method falls through to return null.
            ParameterTable value = ((TableParameter) ruleParameter).getValue();
            List<String> columnIDs = value.getColumnIDs();
            if (!columnIDs.isEmpty()) {
                return createTableParameter(paramId, columnIDs);
            }
        } else if (ruleParameter instanceof EnumerationParameter) {
            List<String> options = ((EnumerationParameter) ruleParameter).getOptions();
            if (options != null && !options.isEmpty()) {
                return createEnumerationParameter(paramId, options);
            }
        } else if (ruleParameter instanceof DoubleParameter) {
            // For doubles the parameter class follows the property type; for example LENGTH gives
            // a LengthMeasureParameter and PERCENTAGE gives a RatioParameter, while a null type
            // yields no parameter.
            PropertyType propertyType = ((DoubleParameter) ruleParameter).getPropertyType();
            if (propertyType != null) {
                return createParameterForType(paramId, propertyType);
            }
        } else if (ruleParameter != null) {
            // Any description type not matched above is logged by its simple class name and yields
            // null.
            logger.warn("Unsupported rule parameter: {}", ruleParameter.getClass().getSimpleName());
        }
        return null;
    }

    <T extends ConstraintParameter> T findExistingParameter(String paramId, Class<T> parameterType) {
        // The class test is exact equality rather than instanceof, so a stored subclass instance
        // counts as a mismatch. A mismatched parameter is removed from the state and null is
        // returned, so the caller builds a fresh one. Example: a RealParameter stored under "h"
        // whose description now has type LENGTH is removed, and createLengthParameter constructs a
        // new LengthMeasureParameter.
        ConstraintParameter parameter = serializedState.getControlParameter(paramId);
        T returnedParameter = null;
        if (parameter != null) {
            if (parameterType == parameter.getClass()) {
                returnedParameter = parameterType.cast(parameter);
            } else {
                serializedState.removeControlParameter(parameter);
            }
        }
        return returnedParameter;
    }

    ConstraintParameter createParameterForType(String paramId, PropertyType propertyType) {
        ConstraintParameter parameter = null;
        // Only AREA, DOUBLE, LENGTH, PERCENTAGE and VOLUME map to a parameter; any other type is
        // logged and null is returned, and createControlParameter passes that null on.
        switch (propertyType) {
            case AREA:
                parameter = createAreaParameter(paramId);
                break;
            case DOUBLE:
                parameter = createRealParameter(paramId);
                break;
            case LENGTH:
                parameter = createLengthParameter(paramId);
                break;
            case PERCENTAGE:
                parameter = createRatioParameter(paramId);
                break;
            case VOLUME:
                parameter = createVolumeParameter(paramId);
                break;
            default:
                logger.warn("Unsupported parameter type: {}", propertyType.name());
        }
        return parameter;
    }

    com.renlerex.sae.greenox.EnumerationParameter createEnumerationParameter(String paramId, List<String> options) {
        com.renlerex.sae.greenox.EnumerationParameter enumerationParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.EnumerationParameter.class);
        // The options are used only when constructing a parameter, so a reused enumeration
        // parameter does not receive a changed option list; with no stored parameter and null or
        // empty options the result is null.
        if (enumerationParameter == null && options != null && !options.isEmpty()) {
            enumerationParameter = new com.renlerex.sae.greenox.EnumerationParameter(serializedState, paramId,
                    options.toArray());
        }
        return enumerationParameter;
    }

    VolumeMeasureParameter createVolumeParameter(String paramId) {
        // This and the other single-argument creators below follow one pattern: reuse a stored
        // parameter of exactly the requested class under the ID, otherwise construct one with the
        // serialized state and the ID.
        VolumeMeasureParameter parameter = findExistingParameter(paramId, VolumeMeasureParameter.class);
        if (parameter == null) {
            parameter = new VolumeMeasureParameter(serializedState, paramId);
        }
        return parameter;
    }

    com.renlerex.sae.greenox.TableParameter createTableParameter(String paramId, List<String> columnIDs) {
        com.renlerex.sae.greenox.TableParameter tableParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.TableParameter.class);
        // As with enumerations, column IDs are passed only to a newly constructed table parameter;
        // a reused one is returned as stored.
        if (tableParameter == null && columnIDs != null && !columnIDs.isEmpty()) {
            tableParameter = new com.renlerex.sae.greenox.TableParameter(serializedState, paramId,
                    columnIDs.toArray(new String[columnIDs.size()]));
        }
        return tableParameter;
    }

    com.renlerex.sae.greenox.ClassificationParameter createClassificationParameter(String paramId) {
        com.renlerex.sae.greenox.ClassificationParameter classificationParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.ClassificationParameter.class);
        if (classificationParameter == null) {
            classificationParameter = new com.renlerex.sae.greenox.ClassificationParameter(serializedState, paramId);
        }
        return classificationParameter;
    }

    RatioParameter createRatioParameter(String paramId) {
        RatioParameter parameter = findExistingParameter(paramId, RatioParameter.class);
        if (parameter == null) {
            parameter = new RatioParameter(serializedState, paramId);
        }
        return parameter;
    }

    LengthMeasureParameter createLengthParameter(String paramId) {
        LengthMeasureParameter parameter = findExistingParameter(paramId, LengthMeasureParameter.class);
        if (parameter == null) {
            parameter = new LengthMeasureParameter(serializedState, paramId);
        }
        return parameter;
    }

    IntegerParameter createIntegerParameter(String paramId) {
        IntegerParameter parameter = findExistingParameter(paramId, IntegerParameter.class);
        if (parameter == null) {
            parameter = new IntegerParameter(serializedState, paramId);
        }
        return parameter;
    }

    RealParameter createRealParameter(String paramId) {
        RealParameter realParameter = findExistingParameter(paramId, RealParameter.class);
        if (realParameter == null) {
            realParameter = new RealParameter(serializedState, paramId);
        }
        return realParameter;
    }

    com.renlerex.sae.greenox.BooleanParameter createBooleanParameter(String paramId) {
        com.renlerex.sae.greenox.BooleanParameter booleanParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.BooleanParameter.class);
        if (booleanParameter == null) {
            booleanParameter = new com.renlerex.sae.greenox.BooleanParameter(serializedState, paramId);
        }
        return booleanParameter;
    }

    AreaMeasureParameter createAreaParameter(String paramId) {
        AreaMeasureParameter areaMeasureParameter = findExistingParameter(paramId, AreaMeasureParameter.class);
        if (areaMeasureParameter == null) {
            areaMeasureParameter = new AreaMeasureParameter(serializedState, paramId);
        }
        return areaMeasureParameter;
    }

    com.renlerex.sae.greenox.StringParameter createStringParameter(String paramId) {
        com.renlerex.sae.greenox.StringParameter stringParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.StringParameter.class);
        if (stringParameter == null) {
            stringParameter = new com.renlerex.sae.greenox.StringParameter(serializedState, paramId);
        }
        return stringParameter;
    }

    com.renlerex.sae.greenox.FilterParameter createFilterParameter(String paramId) {
        com.renlerex.sae.greenox.FilterParameter filterParameter = findExistingParameter(paramId,
                com.renlerex.sae.greenox.FilterParameter.class);
        if (filterParameter == null) {
            filterParameter = new com.renlerex.sae.greenox.FilterParameter(serializedState, paramId);
        }
        return filterParameter;
    }

    PropertyParameter createPropertyParameter(String paramId) {
        // Serves PropertyReferenceParameter descriptions, which createControlParameter routes
        // here.
        PropertyParameter propertyParameter = findExistingParameter(paramId, PropertyParameter.class);
        if (propertyParameter == null) {
            propertyParameter = new PropertyParameter(serializedState, paramId);
        }
        return propertyParameter;
    }

}
