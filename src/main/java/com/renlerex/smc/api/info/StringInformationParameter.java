package com.renlerex.smc.api.info;

/**
 * String information parameter
 */
public interface StringInformationParameter extends InformationParameter<String>
{
}
