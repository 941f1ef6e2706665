package com.renlerex.smc.api.info;

/**
 * Integer information parameter.
 */
public interface IntInformationParameter extends InformationParameter<Integer>
{
}
