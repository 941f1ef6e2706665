package com.renlerex.sae.step.ifc4;

/**
 * Select type for either a colour or a factor.
 */
public interface IFCCOLOURORFACTOR
{

}
