package com.renlerex.smc.api.info;

import com.renlerex.smc.api.info.internal.InformationParametersFactory;
import com.renlerex.smc.api.model.PropertyType;

import java.util.List;

/**
 * Information Parameters.
 */
public interface InformationParameters
{
    /**
     * Returns the Information parameters associated with the Information.
     * @return Information parameters
     */
    static InformationParameters of(ParametricInformation<?> information)
    {
        // Delegates to the factory found through ServiceLoader. The first call initializes
        // InformationParametersFactory. If no provider is registered, that fails with
        // ExceptionInInitializerError, and later calls get NoClassDefFoundError. Whether repeated
        // calls share parameters is up to the factory.
        return InformationParametersFactory.parametersOf(information);
    }

    /**
     * Returns the list of parameters associated with the information
     * @return list of parameters
     */
    List<InformationParameter<?>> asList();

    /**
     * Creates a boolean parameter.
     * @param id id of the parameter
     * @param defaultValue the default value
     * @return boolean value parameter
     */
    BooleanInformationParameter createBoolean(String id, boolean defaultValue);

    /**
     * Creates a double parameter.
     * @param id id of the parameter
     * @param defaultValue the default value
     * @return double value parameter
     */
    DoubleInformationParameter createDouble(String id, PropertyType type, double defaultValue);

    /**
     * Creates an integer parameter.
     * @param id id of the parameter
     * @param defaultValue the default value
     * @return integer value parameter
     */
    IntInformationParameter createInt(String id, int defaultValue);

    /**
     * Creates a string parameter.
     * @param id id of the parameter
     * @param defaultValue the default value
     * @return string value parameter
     */
    StringInformationParameter createString(String id, String defaultValue);

}
