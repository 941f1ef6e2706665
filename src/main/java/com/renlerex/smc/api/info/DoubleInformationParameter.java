package com.renlerex.smc.api.info;

import com.renlerex.smc.api.model.PropertyType;

/**
 * Double information Parameter.
 */
public interface DoubleInformationParameter extends InformationParameter<Double>
{
    /**
     * Gets the property type usually Number or Length or Volume, Area, that determines SU.
     * @return Type of the property
     */
    PropertyType getPropertyType();
}
