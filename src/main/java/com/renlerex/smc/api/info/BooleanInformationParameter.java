package com.renlerex.smc.api.info;

/**
 * Boolean informationParameter.
 */
public interface BooleanInformationParameter extends InformationParameter<Boolean>
{
}
