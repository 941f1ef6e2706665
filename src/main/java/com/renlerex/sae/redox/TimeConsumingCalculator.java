package com.renlerex.sae.redox;

/**
 * Interface for identifying calculations inheriting this type as time consuming.
 */
public interface TimeConsumingCalculator
{

}
